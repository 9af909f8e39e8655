/*
 * Thin wrapper over a private SharedPreferences file for long values under keys the caller
 * chooses.
 */
package com.tellezo.photoresizer.logic;

import android.content.Context;
import android.content.SharedPreferences;

/** Values remembered between uses, such as the last custom size and percentage. */
public class PreferenceHelper {
    /**
     * This file is separate from AppPref's, so keys in the two never collide. Renaming it loses
     * the stored values.
     */
    private static final String PREF_NAME = "PreferenceHelper";

    private static SharedPreferences prefs(Context context) {
        return context.getSharedPreferences(PREF_NAME, Context.MODE_PRIVATE);
    }

    public static long getLong(Context context, String key, long defaultValue) {
        return prefs(context).getLong(key, defaultValue);
    }

    public static void putLong(Context context, String key, long value) {
        // apply updates memory at once and writes to disk in the background, so a read right after
        // sees the new value.
        prefs(context).edit().putLong(key, value).apply();
    }
}
