/*
 * Static wrappers over the default SharedPreferences file: every read and write goes through
 * prefs, so all callers share one file keyed by name. Writes use apply, so memory updates at once
 * and disk later, and a read right after a put sees the new value. Typed getters throw
 * ClassCastException if the key holds another type.
 */
package com.belvonix.cloudpc.utils;

import android.content.Context;
import android.content.SharedPreferences;
import android.preference.PreferenceManager;

/**
 * Static access to the app's default SharedPreferences. The "2" getters default to empty / zero.
 */
public final class PreferenceUtils {
    private PreferenceUtils() {
    }

    private static SharedPreferences prefs(Context context) {
        // The application context is used so a passed Activity is not held by the preferences.
        return PreferenceManager.getDefaultSharedPreferences(context.getApplicationContext());
    }

    public static String getString(Context context, String key) {
        // Unlike getStringOrEmpty, a missing key gives null here.
        return prefs(context).getString(key, null);
    }

    public static String getStringOrEmpty(Context context, String key) {
        return prefs(context).getString(key, "");
    }

    public static String getStringWithDefault(Context context, String key, String defValue) {
        return prefs(context).getString(key, defValue);
    }

    public static void putString(Context context, String key, String value) {
        prefs(context).edit().putString(key, value).apply();
    }

    public static int getInt(Context context, String key) {
        // A missing key reads as 0, the same as a stored 0; getIntWithDefault with another default
        // tells the two apart.
        return prefs(context).getInt(key, 0);
    }

    public static int getIntWithDefault(Context context, String key, int defValue) {
        return prefs(context).getInt(key, defValue);
    }

    public static void putInt(Context context, String key, int value) {
        prefs(context).edit().putInt(key, value).apply();
    }

    public static float getFloat(Context context, String key) {
        return prefs(context).getFloat(key, 0f);
    }

    public static void putFloat(Context context, String key, float value) {
        prefs(context).edit().putFloat(key, value).apply();
    }

    public static boolean getBoolean(Context context, String key, boolean defValue) {
        return prefs(context).getBoolean(key, defValue);
    }

    public static void putBoolean(Context context, String key, boolean value) {
        prefs(context).edit().putBoolean(key, value).apply();
    }
}
