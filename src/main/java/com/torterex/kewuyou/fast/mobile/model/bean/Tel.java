package com.torterex.kewuyou.fast.mobile.model.bean;

/**
 * The member record in VipCreateResult. Nothing reads its contents, so it declares no fields.
 */
public class Tel {
}
