/*
 * Serializable holder for the result of a pay request: error code and message, order and payment
 * numbers, a pay URL, receipt and kitchen print text, updated products, the order detail and fee
 * info. Most fields are private, behind plain getters and setters. price, kitchen_print_data and
 * openid are public fields. pay_method and fee_info have getters but no setters in this class.
 */
package com.torterex.kewuyou.fast.mobile.model.bean;

import java.io.Serializable;
import java.util.ArrayList;


public class PayResult implements Serializable {

    /**
     * Public field with no accessor, defaulting to 0.
     */
    public float price;

    /**
     * All values are kept as raw strings; nothing here checks or parses them, so an absent value
     * stays null.
     */
    private String errcode, errmsg, no, pay_no, pay_url, print_data, remark_no, query_no, pay_method;

    /**
     * Products whose stock the response reports as changed; null when absent.
     */
    private ArrayList<Product> sku_update;
    private OrderDetail order_detail;

    private FeeInfo fee_info;

    /**
     * Public, like openid, and read directly rather than through an accessor.
     */
    public String kitchen_print_data;

    public String openid;





    public String getPay_method() {
        return pay_method;
    }

    public String getPrint_data() {
        return print_data;
    }

    public void setPrint_data(String print_data) {

        this.print_data = print_data;
    }

    public String getErrcode() {
        return errcode;
    }

    public void setErrcode(String errcode) {
        this.errcode = errcode;
    }

    public String getErrmsg() {
        return errmsg;
    }

    public void setErrmsg(String errmsg) {
        this.errmsg = errmsg;
    }

    public String getNo() {
        return no;
    }

    public void setNo(String no) {
        this.no = no;
    }

    public OrderDetail getOrder_detail() {
        return order_detail;
    }

    public void setOrder_detail(OrderDetail order_detail) {
        this.order_detail = order_detail;
    }

    public String getQuery_no() {

        return query_no;
    }

    public void setQuery_no(String query_no) {

        this.query_no = query_no;
    }

    public String getRemark_no() {

        return remark_no;
    }

    public void setRemark_no(String remark_no) {

        this.remark_no = remark_no;
    }

    public String getPay_url() {
        return pay_url;
    }

    public void setPay_url(String pay_url) {
        this.pay_url = pay_url;
    }

    public ArrayList<Product> getSku_update() {
        return sku_update;
    }

    public void setSku_update(ArrayList<Product> sku_update) {
        this.sku_update = sku_update;
    }

    public String getPay_no() {
        return pay_no;
    }

    public void setPay_no(String pay_no) {
        this.pay_no = pay_no;
    }

    public FeeInfo getFee_info() {
        return fee_info;
    }
}
