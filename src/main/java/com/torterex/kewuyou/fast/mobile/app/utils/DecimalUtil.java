/*
 * Rounds floats half up to a given scale through BigDecimal and drops trailing zeros, returning
 * either a plain string or a float; the one-argument trim forms use two places.
 */
package com.torterex.kewuyou.fast.mobile.app.utils;

import java.math.BigDecimal;

public class DecimalUtil {
    public static String stripTrailingZeros(float inVal, int scale) {
        // new BigDecimal(float) takes the float's exact binary value. 12.4f is stored just under
        // 12.4, rounds to 12.40 at scale 2 and prints "12.4". toPlainString keeps a result such as
        // 100 from printing as 1E+2.
        BigDecimal big = new BigDecimal(inVal);
        //设置几位精度
        big = big.setScale(scale, BigDecimal.ROUND_HALF_UP);
        //去掉末尾无效的0 12.40 —— 12.4
        big = big.stripTrailingZeros();
        //转为字符串
        return big.toPlainString();
    }

    public static String stripTrailingZeros(String number, int accuracy) {

        return stripTrailingZeros(Float.valueOf(number), accuracy);
    }

    public static float trim(float inVal) {
        return trim(inVal, 2);
    }

    public static float trim(String val) {
        float fv = 0;
        try {
            // Null or unparseable text is swallowed here and yields 0.
            fv = trim(Float.parseFloat(val), 2);
        } catch (Exception e) {
        }
        return fv;
    }

    public static float trim(float inVal, int scale) {
        BigDecimal big = new BigDecimal(inVal);
        //设置几位精度
        big = big.setScale(scale, BigDecimal.ROUND_HALF_UP);
        //去掉末尾无效的0 12.40 —— 12.4
        big = big.stripTrailingZeros();
        //转为float
        return big.floatValue();
    }
}
