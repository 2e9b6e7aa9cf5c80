/*
 * Reads and writes boolean flags in one private SharedPreferences file, defaulting to false;
 * writes use apply, so they are saved asynchronously.
 */
package com.solmelio.gansu.common.utils;

import android.content.Context;

public class PreferenceUtils {
    public static boolean getBoolean(Context context, String key) {
        return context.getSharedPreferences("gansu", 0).getBoolean(key, false);
    }

    public static void putBoolean(Context context, String key, boolean value) {
        context.getSharedPreferences("gansu", 0).edit().putBoolean(key, value).apply();
    }
}
