package com.torterex.kewuyou.fast.mobile.model.bean;

/**
 * Reply of getJspayUrl: the payment page the customer opens by scanning the QR code.
 */
public class JspayUrl extends BaseBean {

    private String url;

    public String getUrl() {
        return url;
    }
}
