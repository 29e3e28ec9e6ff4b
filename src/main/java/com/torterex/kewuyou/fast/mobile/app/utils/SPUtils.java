/*
 * Reads and writes the private preferences file "config" for the whole app. put picks the typed
 * setter from the value's runtime type, removes the key on null, and stores any other object as
 * Gson JSON. get picks the typed getter from the default's type, so a caller must give a default
 * of the same type the value was stored with.
 */
package com.torterex.kewuyou.fast.mobile.app.utils;

import android.content.Context;
import android.content.SharedPreferences;

import com.google.gson.Gson;
import com.torterex.kewuyou.fast.mobile.app.App;

/**
 * Settings kept in one SharedPreferences file. A value is read back in the type of the default
 * given; lists are stored as JSON text and read back as that text.
 */
public class SPUtils {

    private static final String FILE_NAME = "config";

    private static SharedPreferences sp() {
        // The file is reached through App.getContext on every call, so this works even before
        // App.onCreate has run.
        return App.getContext().getSharedPreferences(FILE_NAME, Context.MODE_PRIVATE);
    }

    public static void put(String key, Object value) {
        SharedPreferences.Editor editor = sp().edit();
        // A null value deletes the key, which is how ShopConfUtils forgets a saved configuration.
        if (value == null) {
            editor.remove(key);
        } else if (value instanceof String) {
            editor.putString(key, (String) value);
        } else if (value instanceof Boolean) {
            editor.putBoolean(key, (Boolean) value);
        } else if (value instanceof Integer) {
            editor.putInt(key, (Integer) value);
        } else if (value instanceof Float) {
            editor.putFloat(key, (Float) value);
        } else if (value instanceof Long) {
            editor.putLong(key, (Long) value);
        } else {
            // A list or other object goes in as JSON text and can only be read back as that
            // String.
            editor.putString(key, new Gson().toJson(value));
        }
        // apply makes the value visible to readers at once and writes to disk in the background.
        editor.apply();
    }

    public static Object get(String key, Object defaultValue) {
        SharedPreferences sp = sp();
        // A stored value of another type than the default makes SharedPreferences throw
        // ClassCastException.
        if (defaultValue instanceof Boolean) {
            return sp.getBoolean(key, (Boolean) defaultValue);
        } else if (defaultValue instanceof Integer) {
            return sp.getInt(key, (Integer) defaultValue);
        } else if (defaultValue instanceof Float) {
            return sp.getFloat(key, (Float) defaultValue);
        } else if (defaultValue instanceof Long) {
            return sp.getLong(key, (Long) defaultValue);
        }
        // A String or null default ends here; a missing key then returns that default.
        return sp.getString(key, (String) defaultValue);
    }
}
