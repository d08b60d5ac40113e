/*
 * Reads and writes typed values in one private SharedPreferences file, opened through the app
 * context from AppSession. Each put method opens an editor, stores one key and commits
 * synchronously, returning whether the write succeeded. Each type has an OrDefault getter and a
 * short getter that supplies a fixed default of null, -1, -1L, -1f or false. The class is a static
 * holder and refuses instantiation.
 */
package norravio.android.utils;

import android.content.Context;
import android.content.SharedPreferences;

import norravio.android.AppSession;

public class PreferenceUtils {
    /**
     * Every method opens this same file in MODE_PRIVATE, so the values are private to the app and
     * shared by all the methods here.
     */
    private static final String PREFS_NAME = "norravio.android.shared_preferences";

    /**
     * This class cannot be instantiated
     */
    private PreferenceUtils() {
        // Throwing here also blocks creation through reflection, not just through normal calls.
        throw new AssertionError();
    }

    public static boolean putString(String key, String value) {
        SharedPreferences.Editor editor = AppSession.getAppContext()
                                                    .getSharedPreferences(PREFS_NAME,
                                                        Context.MODE_PRIVATE)
                                                    .edit();
        editor.putString(key, value);
        // commit blocks the calling thread until the write finishes and returns false if it
        // failed, which is the result this method returns.
        return editor.commit();
    }

    public static String getString2(String key) {
        // Returns null when the key is absent.
        return getStringOrDefault(key, null);
    }

    public static String getStringOrDefault(String key, String defaultValue) {
        return AppSession.getAppContext()
                         .getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE)
                         .getString(key, defaultValue);
    }

    public static boolean putInt(String key, int value) {
        SharedPreferences.Editor editor = AppSession.getAppContext()
                                                    .getSharedPreferences(PREFS_NAME,
                                                        Context.MODE_PRIVATE)
                                                    .edit();
        editor.putInt(key, value);
        return editor.commit();
    }

    public static int getInt2(String key) {
        // A stored -1 and a missing key both return -1, so callers cannot tell them apart through
        // this method.
        return getIntOrDefault(key, -1);
    }

    public static int getIntOrDefault(String key, int defaultVal) {
        // SharedPreferences throws ClassCastException if the key holds a value of another type,
        // for example one written by putLong.
        return AppSession.getAppContext()
                         .getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE)
                         .getInt(key, defaultVal);
    }

    public static boolean putLong(String key, long value) {
        SharedPreferences.Editor editor = AppSession.getAppContext()
                                                    .getSharedPreferences(PREFS_NAME,
                                                        Context.MODE_PRIVATE)
                                                    .edit();
        editor.putLong(key, value);
        return editor.commit();
    }

    public static long getLong2(String key) {
        return getLongOrDefault(key, -1L);
    }

    public static long getLongOrDefault(String key, long defaultVal) {
        return AppSession.getAppContext()
                         .getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE)
                         .getLong(key, defaultVal);
    }

    public static boolean putFloat(String key, float value) {
        SharedPreferences.Editor editor = AppSession.getAppContext()
                                                    .getSharedPreferences(PREFS_NAME,
                                                        Context.MODE_PRIVATE)
                                                    .edit();
        editor.putFloat(key, value);
        return editor.commit();
    }

    public static float getFloat2(String key) {
        // The -1f default cannot be told apart from a stored -1f, as with getInt2.
        return getFloatOrDefault(key, -1f);
    }

    public static float getFloatOrDefault(String key, float defaultVal) {
        return AppSession.getAppContext()
                         .getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE)
                         .getFloat(key, defaultVal);
    }

    public static boolean putBoolean(String key, boolean value) {
        SharedPreferences.Editor editor = AppSession.getAppContext()
                                                    .getSharedPreferences(PREFS_NAME,
                                                        Context.MODE_PRIVATE)
                                                    .edit();
        editor.putBoolean(key, value);
        return editor.commit();
    }

    public static boolean getBoolean2(String key) {
        // A missing key reads as false.
        return getBooleanOrDefault(key, false);
    }

    public static boolean getBooleanOrDefault(String key, boolean defaultVal) {
        return AppSession.getAppContext()
                         .getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE)
                         .getBoolean(key, defaultVal);
    }

    // Decodes a string scrambled with two alternating XOR keys, working from the end
    public static String unscramble(Object obj) {
        String prefix = (String) obj;
        char[] ca = new char[prefix.length()];
        int i = ca.length - 1;
        while (i >= 0) {
            char c = prefix.charAt(i);
            int i2 = i - 1;
            // This is the same backward walk as LogUtils.unscramble with keys 0x38 and 0x14. For a
            // 4-char input, indexes 3 and 1 use 0x38 and indexes 2 and 0 use 0x14.
            ca[i] = (char) (c ^ 0x38);
            if (i2 < 0) {
                break;
            }
            ca[i2] = (char) (prefix.charAt(i2) ^ 0x14);
            i = i2 - 1;
        }
        return new String(ca);
    }


}
