/*
 * Stores the disclosure acceptance in a private SharedPreferences file. It also answers whether
 * the app runs ad-free, which Ad_Global.loadBanner and BackPressedAd check before any ad request.
 */
package com.tellezo.photoresizer.utils;

import android.content.Context;
import android.content.SharedPreferences;

public class AppPref {
    private static final String PREF_NAME = "AppPref";
    /**
     * Changing this key makes every install read as not accepted again.
     */
    private static final String TERMS_ACCEPT = "IsTermsAccept";

    private static SharedPreferences prefs(Context context) {
        return context.getSharedPreferences(PREF_NAME, Context.MODE_PRIVATE);
    }

    /** Whether the disclosure was accepted; false until it is. */
    public static boolean IsTermsAccept(Context context) {
        return prefs(context).getBoolean(TERMS_ACCEPT, false);
    }

    public static void setIsTermsAccept(Context context, boolean accepted) {
        // apply writes in the background; the in-memory value changes at once.
        prefs(context).edit().putBoolean(TERMS_ACCEPT, accepted).apply();
    }

    /** The app sells no ad-free version, so ads are always on. */
    public static boolean getIsAdfree() {
        return false;
    }
}
