/*
 * Reply type that adds one server_info string, with a getter and setter, to BaseBean. It is
 * Serializable.
 */
package com.torterex.kewuyou.fast.mobile.model.bean;

import java.io.Serializable;

public class DeviceInfoResult extends BaseBean implements Serializable {

    private String server_info;

    public String getServer_info() {
        return server_info;
    }

    public void setServer_info(String server_info) {
        this.server_info = server_info;
    }

}
