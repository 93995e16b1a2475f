/*
 * Stores and reads simple values in one private SharedPreferences file. The typed put or get
 * method is chosen from the runtime type of the value or default passed in. A value saved with one
 * type must be read back with a default of the same type.
 */
package com.zaldefen.carosprojects.utils;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * SharedPreferences工具类，所有数据保存在文件"carOS"中
 */
public class SPHelper {

    public static final String FILE_NAME = "carOS";

    /**
     * 按value的类型保存（String、Integer、Boolean、Float、Long）
     */
    public static void setSimpleKeyValue(Context context, String key, Object value) {
        SharedPreferences sp = context.getSharedPreferences(FILE_NAME, Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = sp.edit();
        // Types other than the four boxed ones fall through to the string branch, e.g. a Double
        // 1.5 is saved as the String "1.5".
        if (value instanceof Integer) {
            editor.putInt(key, (Integer) value);
        } else if (value instanceof Boolean) {
            editor.putBoolean(key, (Boolean) value);
        } else if (value instanceof Float) {
            editor.putFloat(key, (Float) value);
        } else if (value instanceof Long) {
            editor.putLong(key, (Long) value);
        } else {
            // String；null时相当于删除该key
            editor.putString(key, value == null ? null : value.toString());
        }
        // apply updates the in-memory preferences at once and writes to disk in the background, so
        // an immediate read sees the new value.
        editor.apply();
    }

    /**
     * 按默认值的类型读取，没有保存过时返回默认值
     */
    public static Object getSimpleParam(Context context, String key, Object defaultObject) {
        SharedPreferences sp = context.getSharedPreferences(FILE_NAME, Context.MODE_PRIVATE);
        // The default's type picks the getter. SharedPreferences throws ClassCastException if the
        // key was stored as another type.
        if (defaultObject instanceof Integer) {
            return sp.getInt(key, (Integer) defaultObject);
        } else if (defaultObject instanceof Boolean) {
            return sp.getBoolean(key, (Boolean) defaultObject);
        } else if (defaultObject instanceof Float) {
            return sp.getFloat(key, (Float) defaultObject);
        } else if (defaultObject instanceof Long) {
            return sp.getLong(key, (Long) defaultObject);
        } else {
            // A null default returns null for a missing key.
            return sp.getString(key, defaultObject == null ? null : defaultObject.toString());
        }
    }
}
