/*
 * A BaseBean subclass that declares no members of its own.
 */
package com.torterex.kewuyou.fast.mobile.model.bean;

public class PayQueryResult extends BaseBean {


}
