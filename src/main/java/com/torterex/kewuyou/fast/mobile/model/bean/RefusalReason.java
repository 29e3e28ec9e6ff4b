/*
 * Pairs a code with reason text; the seleted flag starts false.
 */
package com.torterex.kewuyou.fast.mobile.model.bean;

public class RefusalReason {

    public String code, reason;

    public boolean seleted=false;

}
