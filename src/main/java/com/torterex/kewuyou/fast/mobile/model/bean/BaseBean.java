package com.torterex.kewuyou.fast.mobile.model.bean;

/**
 * Fields every backend reply carries. errcode is a string: "0" means success, "NEED_QUERY" means
 * the result is still pending, anything else is an error described by errmsg.
 */
public class BaseBean {

    private String errcode;
    private String errmsg;

    public String getErrcode() {
        return errcode;
    }

    public String getErrmsg() {
        return errmsg;
    }

    public boolean isSucceed() {
        return "0".equals(errcode);
    }

    public boolean needQuery() {
        return "NEED_QUERY".equals(errcode);
    }
}
