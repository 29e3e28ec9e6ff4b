/*
 * Float rounding and formatting helpers built on BigDecimal with half-up rounding, plus lenient
 * parsers that turn unparseable text into 0. The trim overloads round to two places by default,
 * and subZeroAndDot drops a fractional part made only of zeros.
 */
package com.torterex.kewuyou.fast.mobile.module.printer.utils;

import android.text.TextUtils;

import java.math.BigDecimal;

/**
 * 精确计算方法
 *
 */
public class DecimalUtil {


	/**
	 * 根据参数的float数据和保留的数字的位数组装一个BigDecimal对象
	 * @param flt
	 * @param newScale
	 * @return
	 */
	public static String stripTrailingZeros(float flt, int newScale){
		// new BigDecimal(float) takes the float's exact binary value, while trim starts from
		// Float.toString. toPlainString keeps 100 as 100 rather than the 1E+2 that
		// stripTrailingZeros alone would print.
		BigDecimal bigDecimal = new BigDecimal(flt);
		BigDecimal setScale = bigDecimal.setScale(newScale, BigDecimal.ROUND_HALF_UP);
		BigDecimal stripTrailingZeros = setScale.stripTrailingZeros();//去除全部的0
		return stripTrailingZeros.toPlainString();
	}
	public static String stripTrailingZeros(String flt, int newScale){
		// Unlike parse, Float.valueOf throws on text that is not a number.
		return stripTrailingZeros(Float.valueOf(flt), newScale);
	}



	/**
	 * 默认精度两位小数，四舍五入
	 * @param param
	 * @return
	 */
	public static float trim(float param){
		return trim(param, 2);
	}
	
	public static float trim(String param){
		// parse already rounds to two places, so this second trim leaves the value unchanged.
		return trim(parse(param), 2);
	}
	
	
	/**
	 * 指定精度，四舍五入
	 * @param param
	 * @param scale
	 * @return
	 */
	public static float trim(float param, int scale){
		// From the float's shortest decimal form, so 1.005f rounds half-up to 1.01.
		BigDecimal bigDec = new BigDecimal(Float.toString(param));
		BigDecimal res = bigDec.setScale(scale, BigDecimal.ROUND_HALF_UP);//指定小数位数， 保留舍入
		return res.stripTrailingZeros().floatValue();//删除后面的0
	}
	
	/**
	 * 指定精度，四舍五入
	 * @param param
	 * @param scale
	 * @return
	 */
	public static float trimByStrValue(float param, int scale){
		BigDecimal bigDec = new BigDecimal(Float.toString(param));
		BigDecimal res = bigDec.setScale(scale, BigDecimal.ROUND_HALF_UP);//指定小数位数， 保留舍入
		// Same rounding as trim but without stripping zeros; the float returned is the same number
		// either way.
		return res.floatValue();
	}


	public static float parse(String objVal){
		float res = 0;
		try {
			res = Float.parseFloat(objVal);
		} catch (Exception e) {
			res = 0;
		}
		// Bad or null input becomes 0 instead of an exception, and good input is rounded, so 1.234
		// parses to 1.23.
		return trim(res);//默认两位小数
	}

	public static int parseInt(String objval){
		int res = 0;
		try {
			// Any failure gives 0, including text with a decimal point such as 1.5.
			res = Integer.parseInt(objval);
		} catch (Exception e) {
			res = 0;
		}
		return res;
	}
	
	public static String trim2Str(float param){
		return "" + trim(param);
	}
	
	public static String subZeroAndDot(String msg) {
    	
    	if (!TextUtils.isEmpty(msg) && msg.contains(".")) {
    		String msgDot = msg.substring(msg.indexOf("."));

    		String msgZero = null;
			if (!TextUtils.isEmpty(msgDot) && msgDot.contains(".")) {
				msgZero = msgDot.substring(msgDot.indexOf(".") + 1);
			}
    		
    		// Only a fraction made of zeros is removed: 12.00 becomes 12, while 12.50 and 12. stay
    		// as they are. A fraction that is not a number, as in 1.a, makes parseDouble throw.
    		if (!TextUtils.isEmpty(msgZero) && Double.parseDouble(msgZero) == 0) {//若为0则去除
    			 return msg.substring(0, msg.indexOf("."));
			}
		}
    		return msg;
    }
	public static String subZeroAndDot(float param) {
		// Rounds to two places first, so 3f, printed as 3.0, comes back as 3, and 2.5f stays 2.5.
		String msg = "" + trim(param);
    	if (!TextUtils.isEmpty(msg) && msg.contains(".")) {
    		String msgDot = msg.substring(msg.indexOf("."));

    		String msgZero = null;
			if (!TextUtils.isEmpty(msgDot) && msgDot.contains(".")) {
				msgZero = msgDot.substring(msgDot.indexOf(".") + 1);
			}
    		
    		if (!TextUtils.isEmpty(msgZero) && Double.parseDouble(msgZero) == 0) {//若为0则去除
    			 return msg.substring(0, msg.indexOf("."));
			}
		}
    		return msg;
    }

}
