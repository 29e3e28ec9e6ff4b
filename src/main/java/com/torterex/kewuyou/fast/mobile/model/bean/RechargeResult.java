/*
 * Public-field holder for a recharge response: error code and message, shop name and server info,
 * plus an order detail. The detail carries the order number, creation time, the member's phone,
 * card, wallet and name, the recharge amount and one entry per payment used. Amounts are strings,
 * and nothing converts them.
 */
package com.torterex.kewuyou.fast.mobile.model.bean;

import java.util.List;


public class RechargeResult {

    public String errcode;
    public String errmsg;
    public String shop_name;
    public String server_info;
    public OrderDetailBean order_detail;

    public static class OrderDetailBean {

        public String no;
        public String create_time;
        public VipBean vip;
        public String recharge_price;
        /**
         * One PaydetailBean per payment method used, each pairing a price string with the method
         * name.
         */
        public List<PaydetailBean> paydetail;

        public static class VipBean {

            public String tel;
            public String card_no;
            public String wallet;
            public String name;
        }

        public static class PaydetailBean {

            public String price;
            public String pay_method;
        }
    }
}
