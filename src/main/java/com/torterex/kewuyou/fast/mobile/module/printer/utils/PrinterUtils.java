/*
 * Tracks whether the stored print numbering still belongs to today, using one shared-preference
 * key, and joins byte arrays into a single command buffer.
 */
package com.torterex.kewuyou.fast.mobile.module.printer.utils;

import com.torterex.kewuyou.fast.mobile.app.utils.SPUtils;

public class PrinterUtils {

    /**
     * 打印序号所属的日期（当月第几天）
     */
    private static final String PRINT_ORDER_DAY = "print_order_day";

    /**
     * 打印序号是否仍是当天的
     *
     * @param day   今天是当月第几天
     * @param store 为true时记下今天
     */
    public static boolean isToday(int day, boolean store) {
        // The check runs before the store, so with store true the result reflects the previous
        // value. With "5" stored, day 5 gives true. Day 6 gives false and leaves "6" stored.
        boolean isToday = String.valueOf(day).equals(SPUtils.get(PRINT_ORDER_DAY, ""));
        if (store) {
            SPUtils.put(PRINT_ORDER_DAY, String.valueOf(day));
        }
        return isToday;
    }

    /**
     * 按顺序拼接多个字节数组
     */
    public static byte[] mergerByteArray(byte[]... arrays) {
        int length = 0;
        for (byte[] array : arrays) {
            length += array.length;
        }
        byte[] result = new byte[length];
        int pos = 0;
        for (byte[] array : arrays) {
            System.arraycopy(array, 0, result, pos, array.length);
            pos += array.length;
        }
        return result;
    }
}
