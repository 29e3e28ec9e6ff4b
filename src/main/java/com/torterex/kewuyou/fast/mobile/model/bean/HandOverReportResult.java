package com.torterex.kewuyou.fast.mobile.model.bean;

import java.util.ArrayList;
import java.util.List;

/**
 * Shift report from handOffReport. print_data holds the hand-over ticket, one list of strings per
 * row, as CustomPrintData reads it.
 */
public class HandOverReportResult extends BaseBean {

    private String report_no;
    private String staff;
    private String begin_time;
    private String end_time;
    private Stat stat;
    private List<StatList> stat_list;
    public List<ArrayList<String>> print_data;

    public String getReport_no() {
        return report_no;
    }

    public String getStaff() {
        return staff;
    }

    public String getBegin_time() {
        return begin_time;
    }

    public String getEnd_time() {
        return end_time;
    }

    public Stat getStat() {
        return stat;
    }

    public List<StatList> getStat_list() {
        return stat_list;
    }

    /**
     * Totals of the shift, kept as the strings received.
     */
    public static class Stat {
        private String order_count;
        private String original_price;

        public String getOrder_count() {
            return order_count;
        }

        public String getOriginal_price() {
            return original_price;
        }
    }
}
