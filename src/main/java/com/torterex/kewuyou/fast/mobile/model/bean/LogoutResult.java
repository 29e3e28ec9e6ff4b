/*
 * Reply with no fields of its own; everything comes from BaseBean.
 */
package com.torterex.kewuyou.fast.mobile.model.bean;

public class LogoutResult extends BaseBean {
}
