package com.torterex.kewuyou.fast.mobile.model.bean;

/**
 * One line of the shift report, e.g. a pay method and its total. The price stays the string
 * received.
 */
public class StatList {

    private String name;
    private String price;

    public String getName() {
        return name;
    }

    public String getPrice() {
        return price;
    }
}
