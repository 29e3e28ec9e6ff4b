/*
 * Holds a member-detail response whose member data is in the vip field.
 */
package com.torterex.kewuyou.fast.mobile.model.bean;

public class VipDetailResult extends BaseBean {
    public Member vip;
}
