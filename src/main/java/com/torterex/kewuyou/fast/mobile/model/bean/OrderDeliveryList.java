/*
 * Holds a parsed list response: alert and error fields plus entries whose ids, times, status and
 * amounts are all strings.
 */
package com.torterex.kewuyou.fast.mobile.model.bean;

public class OrderDeliveryList {

    public String alert;
    public String errcode;
    public String errmsg;

    public java.util.List<List> list;

    /**
     * This nested name hides java.util.List, which is why the field above spells out the full
     * name.
     */
    public static class List {

        public String id;
        public String order_type;
        public String create_time;
        public String no;
        public String day_serial_num;
        public String status;
        public String price;
        public String original_price;
        public String type;
        public String tel;
    }
}
