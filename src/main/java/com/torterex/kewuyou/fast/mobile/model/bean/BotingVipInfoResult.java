/*
 * Server reply wrapping one Member record in vip_info.
 */
package com.torterex.kewuyou.fast.mobile.model.bean;

public class BotingVipInfoResult extends BaseBean{
     public Member vip_info;
}
