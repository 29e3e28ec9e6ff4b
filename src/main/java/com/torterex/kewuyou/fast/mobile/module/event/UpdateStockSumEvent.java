/*
 * An empty event; subscribers can go only by its class.
 */
package com.torterex.kewuyou.fast.mobile.module.event;

public class UpdateStockSumEvent {
}
