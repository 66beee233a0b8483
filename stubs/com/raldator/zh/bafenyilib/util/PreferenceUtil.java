package com.raldator.zh.bafenyilib.util;

import com.blankj.utilcode.util.SPUtils;

/**
 * Stand-in for the maker's preference helper (not served by any registry): it stores in the app's
 * SharedPreferences through Blankj's SPUtils.
 */
public class PreferenceUtil {

    public static void put(String key, Object value) {
        if (value instanceof Boolean) {
            SPUtils.getInstance().put(key, (Boolean) value);
        } else if (value instanceof Integer) {
            SPUtils.getInstance().put(key, (Integer) value);
        } else if (value instanceof Long) {
            SPUtils.getInstance().put(key, (Long) value);
        } else if (value instanceof Float) {
            SPUtils.getInstance().put(key, (Float) value);
        } else {
            SPUtils.getInstance().put(key, String.valueOf(value));
        }
    }

    public static String getString(String key, String defaultValue) {
        return SPUtils.getInstance().getString(key, defaultValue);
    }

    public static boolean getBoolean(String key, boolean defaultValue) {
        return SPUtils.getInstance().getBoolean(key, defaultValue);
    }

    public static int getInt(String key, int defaultValue) {
        return SPUtils.getInstance().getInt(key, defaultValue);
    }

    public static float getFloat(String key, float defaultValue) {
        return SPUtils.getInstance().getFloat(key, defaultValue);
    }
}
