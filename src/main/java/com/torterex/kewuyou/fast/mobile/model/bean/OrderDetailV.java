/*
 * Holds a parsed order-detail response: error fields, server info and one OrderDetail. Its
 * amounts, status, discount and times are all kept as strings, alongside a per-method payment list
 * and a product list.
 */
package com.torterex.kewuyou.fast.mobile.model.bean;

import java.util.List;

public class OrderDetailV {

    public String errmsg;
    public String errcode;
    public OrderDetail order_detail;
    public String server_info;

    public static class OrderDetail {

        public String day_serial_num;
        public String original_price;
        public String discount_price;
        public String wallet_pay_price;
        public String status;
        public String debt_price;
        public String clean_fraction_price;
        public String create_time;
        public String type;
        public String no;
        public String coupon_price;
        public String price;
        public String bank_pay_price;
        public String cash_pay_price;
        public String online_pay_price;
        public String payed_price;
        public String surplus_price;
        public String discount;

        /**
         * Each entry pairs a pay method name with its amount as text.
         */
        public List<PayDetail> pay_detail;
        /**
         * Entries are Product objects, not the nested Prolist type declared below.
         */
        public List<Product> prolist;

        public static class PayDetail {

            public String pay_method;
            public String price;
        }

        public static class Prolist {

            public String proid;
            public String num;
            public String remark;
            public String price;
            public String id;
            public String style_id = "0";
            public String cate_id;
            public String name;

            public Prolist() {
            }
        }
    }
}
