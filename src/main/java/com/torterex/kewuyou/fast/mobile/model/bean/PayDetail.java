package com.torterex.kewuyou.fast.mobile.model.bean;

/**
 * One payment of an order: the pay method's name and its amount as a string.
 */
public class PayDetail {

    private String pay_method;
    private String price;

    public String getPay_method() {
        return pay_method;
    }

    public void setPay_method(String pay_method) {
        this.pay_method = pay_method;
    }

    public String getPrice() {
        return price;
    }

    public void setPrice(String price) {
        this.price = price;
    }
}
