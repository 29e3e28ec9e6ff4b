/*
 * Singleton that reads and writes two auto-accept switches through SPUtils under fixed keys, one
 * for inside orders and one for outside orders. The getters pass false as the default and cast the
 * stored value to Boolean, so each key must hold a boolean.
 */
package com.torterex.kewuyou.fast.mobile.app.utils;

public class ConfigManager {
    private static final ConfigManager ourInstance = new ConfigManager();

    public static ConfigManager getInstance() {
        return ourInstance;
    }

    private ConfigManager() {
    }

    /**
     * 内部订单自动接单
     */
    public boolean insideOrderAutoAccept() {
        return (Boolean) SPUtils.get("CF_AUTO_ACCEPT_INSIDE", false);
    }

    /**
     * 外部订单自动接单
     */
    public boolean outsideOrderAutoAccept() {
        return (Boolean) SPUtils.get("CF_AUTO_ACCEPT_OUTSIDE", false);
    }

    public void setInsideOrderAutoAccept(boolean enable) {
        SPUtils.put("CF_AUTO_ACCEPT_INSIDE", enable);
    }

    public void setOutsideOrderAutoAccept(boolean enable) {
        SPUtils.put("CF_AUTO_ACCEPT_OUTSIDE", enable);
    }
}
