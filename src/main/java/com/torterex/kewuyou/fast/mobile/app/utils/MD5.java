/*
 * Returns the MD5 of a string as lowercase hex, optionally cut to its middle 16 characters and
 * uppercased; it returns null if the platform has no MD5 algorithm.
 */
package com.torterex.kewuyou.fast.mobile.app.utils;

import android.text.TextUtils;

import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;

public class MD5 {
  public static String getMD5(String val, boolean isH, boolean isUpper) {
    MessageDigest md5 = null;
    String md5Str = null;
    try {
      md5 = MessageDigest.getInstance("MD5");
      StringBuffer sb = new StringBuffer();
      byte[] digest = md5.digest(val.getBytes());// 结果是16个字节数组
      for (byte b : digest) { // 遍历每个字节
        // Masking turns a negative byte into a value from 0 to 255, and the padding keeps two
        // digits per byte. So 0x0a becomes "0a", and the full string is 32 characters.
        int i = b & 0xff; // 与操作, 保留了最低8位。
        if (i < 16) {
          sb.append(0); // 补0
        }
        sb.append(Integer.toHexString(i)); // 把数按照16进制转换
      }

      md5Str = sb.toString();
      if(isH && !TextUtils.isEmpty(md5Str) && md5Str.length() > 24){
        // Keeps characters 8 to 23, the middle 16 of the 32.
        md5Str = md5Str.substring(8, 24);
      }

      if(isUpper && !TextUtils.isEmpty(md5Str)){
        md5Str = md5Str.toUpperCase();
      }

    } catch (NoSuchAlgorithmException e) {
      e.printStackTrace();
    }

    return md5Str;
  }
}
