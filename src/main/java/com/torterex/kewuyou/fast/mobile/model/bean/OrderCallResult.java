/*
 * Empty BaseBean subclass, giving this result its own type.
 */
package com.torterex.kewuyou.fast.mobile.model.bean;

public class OrderCallResult extends BaseBean{
}
