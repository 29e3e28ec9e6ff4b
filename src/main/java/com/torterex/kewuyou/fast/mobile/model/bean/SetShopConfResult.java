/*
 * Public-field response holder: error code and message, server info, and a ShopConfBean that holds
 * call_customer_num and a list of pay method strings.
 */
package com.torterex.kewuyou.fast.mobile.model.bean;

import java.util.List;


public class SetShopConfResult {



    public String errcode;
    public String errmsg;
    public ShopConfBean shop_conf;
    public String server_info;

    public static class ShopConfBean {


        public String call_customer_num;
        public List<String> pay_method_list;
    }
}
