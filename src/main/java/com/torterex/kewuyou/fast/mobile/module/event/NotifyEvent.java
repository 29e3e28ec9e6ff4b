package com.torterex.kewuyou.fast.mobile.module.event;

/**
 * A pushed order message: its type (dinner, delivery_*, cancel_*) and order number.
 */
public class NotifyEvent {
    private final String type;
    public String no;

    public NotifyEvent(String type, String no) {
        this.type = type;
        this.no = no;
    }

    public String getType() {
        return type;
    }
}
