/*
 * Carries text to show; DinnerPrintData posts one on the default EventBus when there is nothing to
 * print.
 */
package com.torterex.kewuyou.fast.mobile.module.event;

public class PrintMsgEvent {
    public String message;

    public PrintMsgEvent(String message) {
        this.message = message;
    }
}
