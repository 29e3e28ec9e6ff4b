/*
 * Reply to an offline payment. On top of BaseBean, it carries the price, member account, pay
 * method, fee info, pay number, openid and a list of pay details. Every field is private with
 * accessors except openid, which is public and read directly.
 */
package com.torterex.kewuyou.fast.mobile.model.bean;

import java.util.ArrayList;

public class OfflinePayResult extends BaseBean {
    private float price;
    private Member vip_account;
    private String pay_method;
    private FeeInfo fee_info;
    private String pay_no;
    public String openid;
    /**
     * Declared as ArrayList, so callers get the concrete type through the getter.
     */
    private ArrayList<PayDetail> paylist;

    public ArrayList<PayDetail> getPaylist() {
        return paylist;
    }

    public void setPaylist(ArrayList<PayDetail> paylist) {
        this.paylist = paylist;
    }

    public String getPay_method() {
        return pay_method;
    }

    public void setPay_method(String pay_method) {
        this.pay_method = pay_method;
    }

    public FeeInfo getFee_info() {
        return fee_info;
    }

    public void setFee_info(FeeInfo fee_info) {
        this.fee_info = fee_info;
    }

    public String getPay_no() {
        return pay_no;
    }

    public void setPay_no(String pay_no) {
        this.pay_no = pay_no;
    }

    public Member getVip_account() {
        return vip_account;
    }

    public void setVip_account(Member vip_account) {
        this.vip_account = vip_account;
    }

    public float getPrice() {
        return 0f;
    }
}
