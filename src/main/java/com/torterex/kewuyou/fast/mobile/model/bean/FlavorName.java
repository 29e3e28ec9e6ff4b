package com.torterex.kewuyou.fast.mobile.model.bean;

import java.io.Serializable;

/**
 * One choice inside a Flavor group. Serializable because products carrying flavors travel in a
 * Bundle.
 */
public class FlavorName implements Serializable {

    private String name;
    private boolean is_selected;

    public String getName() {
        return name;
    }

    public boolean is_selected() {
        return is_selected;
    }
}
