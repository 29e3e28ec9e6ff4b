/*
 * Decimal arithmetic on doubles for money amounts. add, subtract, multiply and divide turn each
 * operand into a BigDecimal through Double.toString and compute exactly. They then round the
 * result to two decimals by formatting it and parsing it back. divideAndRemainder skips that
 * rounding, and subZeroAndDot trims an all-zero fraction from a formatted string.
 */
package com.torterex.kewuyou.fast.mobile.app.utils;

import android.text.TextUtils;

import java.math.BigDecimal;
import java.util.Locale;

public class ArithUtil {
    /**
     * Default scale for the two-argument divide, so quotients round half up to a whole number:
     * divide(7, 2) gives 4.0 and divide(10, 3) gives 3.0.
     */
    private static final int DEF_DIV_SCALE = 0;

    private ArithUtil() {
    }

    /**
     * 加法
     */
    public static double add(double amount1, double amount2) {
        // Double.toString gives the short decimal form, so 0.1 becomes BigDecimal 0.1 rather than
        // its binary expansion. add(0.1, 0.2) yields 0.3, then "0.30", then 0.3. A NaN or infinite
        // input makes the constructor throw NumberFormatException.
        BigDecimal bigDecimal1 = new BigDecimal(Double.toString(amount1));
        BigDecimal bigDecimal2 = new BigDecimal(Double.toString(amount2));
        return str2Double(double2Str(bigDecimal1.add(bigDecimal2).doubleValue()));

    }

    /**
     * 减法
     */
    public static double subtract(double amount1, double amount2) {
        BigDecimal bigDecimal1 = new BigDecimal(Double.toString(amount1));
        BigDecimal bigDecimal2 = new BigDecimal(Double.toString(amount2));
        return str2Double(double2Str(bigDecimal1.subtract(bigDecimal2).doubleValue()));

    }

    /**
     * 乘法
     */
    public static double multiply(double amount1, double amount2) {
        BigDecimal bigDecimal1 = new BigDecimal(Double.toString(amount1));
        BigDecimal bigDecimal2 = new BigDecimal(Double.toString(amount2));
        return str2Double(double2Str(bigDecimal1.multiply(bigDecimal2).doubleValue()));
    }

    /**
     * 除法
     */
    public static double divide(double amount1, double amount2) {
        return divide(amount1, amount2, DEF_DIV_SCALE);
    }

    /**
     * 提供（相对）精确的除法运算。当发生除不尽的情况时，由scale参数指 定精度，以后的数字四舍五入。
     *
     * @param amount1 被除数
     * @param amount2 除数
     * @param scale   表示表示需要精确到小数点以后几位。
     * @return 两个参数的商
     */
    public static double divide(double amount1, double amount2, int scale) {
        if (scale < 0) {
            throw new IllegalArgumentException(
                    "The scale must be a positive integer or zero");
        }
        BigDecimal bigDecimal1 = new BigDecimal(Double.toString(amount1));
        BigDecimal bigDecimal2 = new BigDecimal(Double.toString(amount2));
        // A zero divisor makes BigDecimal.divide throw ArithmeticException. The scaled quotient is
        // then rounded again to two decimals, so divide(1, 3, 4) gives 0.3333, then "0.33", then
        // 0.33.
        return str2Double(double2Str(bigDecimal1.divide(bigDecimal2, scale, BigDecimal.ROUND_HALF_UP).doubleValue()));
    }

    /**
     * 提供（相对）精确的除法运算，得出除法运算的余数
     *
     * @return 返回余数
     */
    public static double divideAndRemainder(double amount1, double amount2) {
        BigDecimal bigDecimal1 = new BigDecimal(Double.toString(amount1));
        BigDecimal bigDecimal2 = new BigDecimal(Double.toString(amount2));
        // Index 1 of divideAndRemainder is the remainder. It takes the dividend's sign and is not
        // rounded: 7.5 and 2 give 1.5, and -7.5 and 2 give -1.5.
        return bigDecimal1.divideAndRemainder(bigDecimal2)[1].doubleValue();
    }

    /**
     * 字符串转double
     */
    public static double str2Double(String str) {
        return Double.parseDouble(str);
    }

    /**
     * double转字符串，并保留两位小数. Always with a decimal point, whatever the device's locale, so
     * str2Double reads it back.
     */
    public static String double2Str(double amount) {
        return String.format(Locale.US, "%.2f", amount);
    }

    /**
     * 去掉小数点后面无效的0
     */
    public static String subZeroAndDot(String strAmount) {
        // Strips the fraction only when every fraction digit is zero: "12.00" becomes "12", while
        // "12.50" and "12." come back unchanged.
        if (!TextUtils.isEmpty(strAmount) && strAmount.contains(".")) {
            String decimals_part = strAmount.substring(strAmount.indexOf("."));
            if (!TextUtils.isEmpty(decimals_part) && decimals_part.contains(".")) {
                String fraction_digits = decimals_part.substring(decimals_part.indexOf(".") + 1);
                if (!TextUtils.isEmpty(fraction_digits) && Double.parseDouble(fraction_digits) == 0) {
                    strAmount = strAmount.substring(0, strAmount.indexOf("."));
                }
            }
        }
        return strAmount;

    }

}
