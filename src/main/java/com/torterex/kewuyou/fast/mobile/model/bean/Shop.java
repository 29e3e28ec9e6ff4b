package com.torterex.kewuyou.fast.mobile.model.bean;

import java.io.Serializable;

/**
 * The shop in the login reply. Serializable because LoginResult is.
 */
public class Shop implements Serializable {

    private String name;
    private String tel;

    public String getName() {
        return name;
    }

    public String getTel() {
        return tel;
    }
}
