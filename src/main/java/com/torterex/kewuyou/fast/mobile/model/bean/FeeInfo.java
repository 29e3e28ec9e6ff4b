/*
 * Holds two fee amounts as strings: the fee itself and the fee on a refund. Each has a plain
 * getter and setter, and callers must parse the strings before doing arithmetic.
 */
package com.torterex.kewuyou.fast.mobile.model.bean;

public class FeeInfo {
    private String fee;           //手续费
    private String fee_back_price; //退款的手续费

    public String getFee() {
        return fee;
    }

    public void setFee(String fee) {
        this.fee = fee;
    }

    public String getFee_back_price() {
        return fee_back_price;
    }

    public void setFee_back_price(String fee_back_price) {
        this.fee_back_price = fee_back_price;
    }
}
