package com.torterex.kewuyou.fast.mobile.module.event;

/**
 * Asks open screens to close; finish type -1 means back to login.
 */
public class ActivityManagerEvent {
    private final int finishType;

    public ActivityManagerEvent(int finishType) {
        this.finishType = finishType;
    }

    public int getFinishType() {
        return finishType;
    }
}
