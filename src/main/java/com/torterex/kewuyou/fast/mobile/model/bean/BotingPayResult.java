/*
 * Server reply that adds a pay number to BaseBean's fields.
 */
package com.torterex.kewuyou.fast.mobile.model.bean;

public class BotingPayResult extends BaseBean {
    public String pay_no;
}
