/*
 * Static accessors for one private SharedPreferences file, looked up again from
 * AccountManager2.getContext() on every call. Each put method writes one key through its own
 * editor and commits synchronously, returning whether the write succeeded. Each get method either
 * takes a caller default or uses a fixed one. The class cannot be instantiated.
 */
package norravio.android.utils;

import android.content.Context;
import android.content.SharedPreferences;

import norravio.android.AccountManager2;

public class Preferences {
    private static final String PREFS_NAME = "norravio.android.shared_preferences";

    private Preferences() {
        // Throws even if reached through reflection, so no instance is ever made.
        throw new AssertionError();
    }

    public static boolean putString(String key, String value) {
        SharedPreferences.Editor editor = AccountManager2.getContext().getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE).edit();
        editor.putString(key, value);
        // commit blocks the calling thread until the value is written, and returns false if the
        // write failed.
        return editor.commit();
    }

    public static String getString2(String key) {
        // A missing key yields null.
        return getStringOrDefault(key, null);
    }

    public static String getStringOrDefault(String key, String defaultValue) {
        return AccountManager2.getContext().getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE).getString(key, defaultValue);
    }

    public static boolean putInt(String key, int value) {
        SharedPreferences.Editor editor = AccountManager2.getContext().getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE).edit();
        editor.putInt(key, value);
        return editor.commit();
    }

    public static int getInt2(String key) {
        // A missing key yields -1, which cannot be told apart from a stored -1.
        return getIntOrDefault(key, -1);
    }

    public static int getIntOrDefault(String key, int defaultValue) {
        // Reading a key that was stored with a different type throws ClassCastException rather
        // than returning the default.
        return AccountManager2.getContext().getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE).getInt(key, defaultValue);
    }

    public static boolean putLong(String key, long value) {
        SharedPreferences.Editor editor = AccountManager2.getContext().getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE).edit();
        editor.putLong(key, value);
        return editor.commit();
    }

    public static long getLong2(String key) {
        // A missing key yields -1L.
        return getLongOrDefault(key, -1L);
    }

    public static long getLongOrDefault(String key, long defaultValue) {
        return AccountManager2.getContext().getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE).getLong(key, defaultValue);
    }

    public static boolean putFloat(String key, float value) {
        SharedPreferences.Editor editor = AccountManager2.getContext().getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE).edit();
        editor.putFloat(key, value);
        return editor.commit();
    }

    public static float getFloat2(String key) {
        // A missing key yields -1.0f.
        return getFloatOrDefault(key, -1.0f);
    }

    public static float getFloatOrDefault(String key, float defaultValue) {
        return AccountManager2.getContext().getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE).getFloat(key, defaultValue);
    }

    public static boolean putBoolean(String key, boolean value) {
        SharedPreferences.Editor editor = AccountManager2.getContext().getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE).edit();
        editor.putBoolean(key, value);
        return editor.commit();
    }

    public static boolean getBoolean2(String key) {
        // A missing key yields false, the same as a stored false.
        return getBooleanOrDefault(key, false);
    }

    public static boolean getBooleanOrDefault(String key, boolean defaultValue) {
        return AccountManager2.getContext().getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE).getBoolean(key, defaultValue);
    }
}
