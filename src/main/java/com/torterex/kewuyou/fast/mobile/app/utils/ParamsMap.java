/*
 * HashMap of string request parameters whose add methods return the map, so calls can be chained.
 * int and float values are stored in their string form, so 2.5f becomes "2.5".
 */
package com.torterex.kewuyou.fast.mobile.app.utils;

import java.util.HashMap;

/**
 * 类描述:参数构造工具
 */
public class ParamsMap extends HashMap<String, String> {

  /**
   * 参数添加
   *
   * @param key   参数名
   * @param value 参数值
   */
  public ParamsMap add(String key, String value) {
    super.put(key, value);
    return this;
  }

  public ParamsMap add(String key, int value) {
    return add(key, value + "");
  }

  public ParamsMap add(String key,float value){
    return add(key,value+"");
  }
}
