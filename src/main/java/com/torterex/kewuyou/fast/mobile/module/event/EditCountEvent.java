/*
 * Event carrying an edited count as text; num stays null until setNum is called.
 */
package com.torterex.kewuyou.fast.mobile.module.event;

public class EditCountEvent {
    private String num;

    public String getNum() {
        return num;
    }

    public void setNum(String num) {
        this.num = num;
    }
}
