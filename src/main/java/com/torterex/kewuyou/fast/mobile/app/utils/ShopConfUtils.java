package com.torterex.kewuyou.fast.mobile.app.utils;

import com.torterex.kewuyou.fast.mobile.model.bean.ShopConf;

/**
 * The shop_conf of the last login, kept in memory and in SPUtils so it outlives the process.
 */
public class ShopConfUtils {
    private static final ShopConfUtils ourInstance = new ShopConfUtils();

    private ShopConf shopConf;

    public static ShopConfUtils get() {
        return ourInstance;
    }

    private ShopConfUtils() {
    }

    public void saveShopInfo(ShopConf conf) {
        shopConf = conf;
        SPUtils.put("shop_conf", conf == null ? null : JsonUtil.toJson(conf));
    }

    public ShopConf getShopConf() {
        if (shopConf == null) {
            shopConf = JsonUtil.fromJson((String) SPUtils.get("shop_conf", ""), ShopConf.class);
        }
        return shopConf;
    }
}
