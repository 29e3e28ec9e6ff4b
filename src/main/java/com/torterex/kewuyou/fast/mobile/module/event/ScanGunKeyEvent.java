/*
 * Carries one code string in a public field, set by the constructor.
 */
package com.torterex.kewuyou.fast.mobile.module.event;

public class ScanGunKeyEvent {
    public String code;

    public ScanGunKeyEvent(String code) {
        this.code = code;
    }
}
