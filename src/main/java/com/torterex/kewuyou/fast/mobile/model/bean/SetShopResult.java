/*
 * A BaseBean subclass that adds a Shop and a ShopConf, each behind a plain getter and setter with
 * no logic.
 */
package com.torterex.kewuyou.fast.mobile.model.bean;


public class SetShopResult extends BaseBean {



    private Shop shop;
    private ShopConf shop_conf;

    public Shop getShop() {
        return shop;
    }

    public void setShop(Shop shop) {
        this.shop = shop;
    }

    public ShopConf getShop_conf() {
        return shop_conf;
    }

    public void setShop_conf(ShopConf shop_conf) {
        this.shop_conf = shop_conf;
    }
}
