/*
 * Holds a member-creation response: error code and message, and the created member as a Tel
 * object, read and written through plain getters and setters.
 */
package com.torterex.kewuyou.fast.mobile.model.bean;

public class VipCreateResult {

    private String errcode;
    private String errmsg;
    private Tel vip;

    public String getErrmsg() {
        return errmsg;
    }

    public void setErrmsg(String errmsg) {
        this.errmsg = errmsg;
    }

    public Tel getVip() {
        return vip;
    }

    public void setVip(Tel vip) {
        this.vip = vip;
    }

    public String getErrcode() {
        return errcode;
    }

    public void setErrcode(String errcode) {
        this.errcode = errcode;
    }
}
