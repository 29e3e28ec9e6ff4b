/*
 * Holds a payment-query response for the secondary screen as a list of PayMethod entries.
 */
package com.torterex.kewuyou.fast.mobile.model.bean;

import java.util.ArrayList;

public class ViceScreenPayQueryResult extends BaseBean {
    public ArrayList<PayMethod> paylist;
}
