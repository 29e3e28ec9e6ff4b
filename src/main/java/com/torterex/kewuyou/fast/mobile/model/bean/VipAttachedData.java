/*
 * Holds one attached-data entry for a member as remark text.
 */
package com.torterex.kewuyou.fast.mobile.model.bean;

public class VipAttachedData {

    public String attaching_remark;
}
