/*
 * Wraps one private SharedPreferences file named after the package, opened once when the class
 * loads and written through a single shared Editor. Each put commits synchronously on the calling
 * thread.
 */
package com.melmenia.www.utils;

import android.content.Context;
import android.content.SharedPreferences;

public class SPUtils {
    /**
     * UiUtils.getContext() must already return a valid context when this class is first loaded.
     */
    public static SharedPreferences mSp = UiUtils.getContext()
            .getSharedPreferences(
                    UiUtils.getContext().getPackageName(), Context.MODE_PRIVATE);
    /**
     * Every put and clear goes through this one Editor.
     */
    public static SharedPreferences.Editor mEditor = mSp.edit();

    public static String getString(String key, String defValue) {
        return mSp.getString(key, defValue);
    }

    public static long getLong(String key, long defValue) {
        return mSp.getLong(key, defValue);
    }

    public static int getInt(String key, int defValue) {
        return mSp.getInt(key, defValue);
    }

    public static void putLong(String key, long value) {
        mEditor.putLong(key, value);
        mEditor.commit();
    }

    public static boolean getBoolean(String key, boolean defValue) {
        return mSp.getBoolean(key, defValue);
    }

    public static void putString(String key, String value) {
        mEditor.putString(key, value);
        mEditor.commit();
    }

    public static void putInt(String key, int value) {
        mEditor.putInt(key, value);
        mEditor.commit();
    }

    public static void putBoolean(String key, boolean value) {
        mEditor.putBoolean(key, value);
        mEditor.commit();
    }

    /**
     * 清理
     */
    public static void clear() {
        // Removes every key in the file, including those written by other code using this
        // preferences name.
        mEditor.clear().commit();
    }
}
