/*
 * Thin Gson wrappers that build a new Gson for each call. Any exception is printed and null is
 * returned, so callers must check for null. The Type overload serves generic targets such as
 * lists, and the Class overload serves plain types.
 */
package com.torterex.kewuyou.fast.mobile.app.utils;

import com.google.gson.Gson;

import java.lang.reflect.Type;

public class JsonUtil {
    public static String toJson(Object obj) {
        String result = null;
        try {
            result = new Gson().toJson(obj);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return result;
    }


    public static <T> T fromJson(String json, Type type) {

        T result = null;

        try {
            result = new Gson().fromJson(json, type);
        } catch (Exception e) {
            e.printStackTrace();
        }

        return result;
    }

    public static <T> T fromJson(String json, Class<T> cls) {

        T result = null;

        try {
            result = new Gson().fromJson(json, cls);
        } catch (Exception e) {
            e.printStackTrace();
        }

        return result;
    }
}
