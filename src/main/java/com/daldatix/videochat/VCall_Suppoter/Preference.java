/*
 * Reads and writes typed values in one private SharedPreferences file, opened by name from
 * whatever context the caller passes, so every screen shares the same stored values; a key that
 * was never written reads as false, 0 or an empty string.
 */
package com.daldatix.videochat.VCall_Suppoter;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * The signed-in user's settings (Loging, ProfileId, Gender, personProfile), kept in one
 * SharedPreferences file.
 */
public class Preference {

    private static final String PREF_NAME = "vcall_user";

    private static SharedPreferences prefs(Context context) {
        return context.getSharedPreferences(PREF_NAME, Context.MODE_PRIVATE);
    }

    public static boolean getBoolean(Context context, String key) {
        return prefs(context).getBoolean(key, false);
    }

    public static void putBoolean(Context context, String key, boolean value) {
        // apply writes to disk in the background, but the new value is visible at once to the next
        // get on the same file.
        prefs(context).edit().putBoolean(key, value).apply();
    }

    /**
     * 0 when the key was never written.
     */
    public static int getInt(Context context, String key) {
        return prefs(context).getInt(key, 0);
    }

    public static void putInt(Context context, String key, int value) {
        prefs(context).edit().putInt(key, value).apply();
    }

    public static String getString(Context context, String key) {
        // A missing key returns an empty string, never null, so callers cannot tell an unset key
        // from a stored empty one.
        return prefs(context).getString(key, "");
    }

    public static void putString(Context context, String key, String value) {
        prefs(context).edit().putString(key, value).apply();
    }
}
