/*
 * Reply for a shift handover report. It carries an alert text, a report id, summary totals in
 * StatBean, named rows in stat_list and print_data as a list of string lists. The stat classes
 * hold every amount as a string.
 */
package com.torterex.kewuyou.fast.mobile.model.bean;

import java.util.ArrayList;
import java.util.List;

public class HandOver extends BaseBean {

    public String alert;

    public StatBean stat;

    public int report_id;

    public String test;

    public List<StatListBean> stat_list;

    public List<ArrayList<String>> print_data;

    /**
     * Totals for the shift, split by payment method. The amounts are strings, so they must be
     * parsed before any sum.
     */
    public static class StatBean {
        public String order_count;
        public String original_price;
        public String pay_price;  //收入总额
        public String wallet_price;
        public String cash_price;
        public String debt_price;
        public String bank_price;
        public String online_price;
        public String diypay_price;
    }

    /**
     * One named row of the report with its price.
     */
    public static class StatListBean {

        public String name;
        public String price;

    }

    /**
     * Leaves out print_data.
     */
    @Override
    public String toString() {
        return "HandOver{" +
                ", alert='" + alert + '\'' +
                ", stat=" + stat +
                ", report_id=" + report_id +
                ", test='" + test + '\'' +
                ", stat_list=" + stat_list +
                '}';
    }
}
