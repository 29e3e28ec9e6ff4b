/*
 * Login reply that carries error fields, a session id, the shop, its configuration and two
 * data-version strings for products and promotions. It does not extend BaseBean but declares its
 * own errcode and errmsg. The fields are public and also have getters and setters, so both routes
 * read and write the same state. Serializing it succeeds only if any non-null shop and shop_conf
 * are Serializable too.
 */
package com.torterex.kewuyou.fast.mobile.model.bean;

import java.io.Serializable;

public class LoginResult implements Serializable {
    public String errcode;
    public String errmsg;
    /**
     * Session id returned by the server on login.
     */
    public String sessionid;
    public Shop shop;
    /**
     * The version strings are kept as text, one for the product list and one for promotions.
     */
    public String prolist_data_version;
    public String promotion_data_version;
    public ShopConf shop_conf;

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

    public String getSessionid() {
        return sessionid;
    }

    public void setSessionid(String sessionid) {
        this.sessionid = sessionid;
    }

    public Shop getShop() {
        return shop;
    }

    public void setShop(Shop shop) {
        this.shop = shop;
    }

    public String getProlist_data_version() {
        return prolist_data_version;
    }

    public void setProlist_data_version(String prolist_data_version) {
        this.prolist_data_version = prolist_data_version;
    }

    public String getPromotion_data_version() {
        return promotion_data_version;
    }

    public void setPromotion_data_version(String promotion_data_version) {
        this.promotion_data_version = promotion_data_version;
    }

    public ShopConf getShop_conf() {
        return shop_conf;
    }

    public void setShop_conf(ShopConf shop_conf) {
        this.shop_conf = shop_conf;
    }
}
