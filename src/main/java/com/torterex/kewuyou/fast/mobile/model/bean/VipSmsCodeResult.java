package com.torterex.kewuyou.fast.mobile.model.bean;

/**
 * Reply of getVipSmsCode. code is the md5 of the code sent to the member's phone, never the code
 * itself.
 */
public class VipSmsCodeResult extends BaseBean {

    private String code;

    public String getCode() {
        return code;
    }
}
