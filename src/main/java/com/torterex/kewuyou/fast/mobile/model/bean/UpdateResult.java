/*
 * Holds a version-check response: server info, error code and message, and a VersionBean with
 * number, tip, title and force_update text.
 */
package com.torterex.kewuyou.fast.mobile.model.bean;

import java.io.Serializable;

public class UpdateResult implements Serializable {
    public String server_info;

    public VersionBean version;

    public String errcode;

    public String errmsg;

    public static class VersionBean {
        public String no;
        public String tip;
        public String title;

        public String force_update;
    }
}
