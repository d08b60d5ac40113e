/*
 * Stores the chosen Locale as Gson JSON in default shared preferences under one key and restarts
 * the home activity. wrapContextWithLanguage reads that JSON back and returns a context configured
 * with it, so the choice takes effect only where contexts pass through it. getCurrentLocale reads
 * the primary locale, and decodeString is an alternating-XOR routine.
 */
package norravio.android.v2.util;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.res.Configuration;
import android.os.Build;
import android.os.LocaleList;
import android.preference.PreferenceManager;

import com.google.gson.Gson;

import java.util.Locale;

import norravio.android.NorravioHome;
import norravio.android.utils.CryptoUtils;

public class LanguageHelper {
    /** 首选项中保存语言设置的键 */
    private static final String LANGUAGE_PREF_KEY = "key_app_language";

    /** 保存用户选择的语言并重启应用 */
    public static void saveLanguageAndRestart(Context context, Locale locale) {
        SharedPreferences sp = PreferenceManager.getDefaultSharedPreferences(context);
        String localeJson = new Gson().toJson(locale);
        // apply() updates the in-memory preferences at once and writes to disk later, so the
        // restarted activity already reads the new value.
        sp.edit().putString(LANGUAGE_PREF_KEY, localeJson).apply();
        Intent intent = new Intent(context, NorravioHome.class);
        // NEW_TASK together with CLEAR_TASK finishes the existing task, so every activity is
        // recreated with the new language.
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
        context.startActivity(intent);
    }

    /** 包装 Context 以应用保存的语言 */
    public static Context wrapContextWithLanguage(Context context) {
        SharedPreferences sp = PreferenceManager.getDefaultSharedPreferences(context);
        String localeJson = sp.getString(LANGUAGE_PREF_KEY, null);
        // A missing or empty value means no saved choice, and the original context is returned
        // unchanged.
        if (!CryptoUtils.isNullOrEmpty(localeJson)) {
            Locale locale = new Gson().fromJson(localeJson, Locale.class);
            Configuration conf = context.getResources().getConfiguration();
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
                LocaleList localeList = new LocaleList(locale);
                conf.setLocales(localeList);
            } else {
                conf.locale = locale;
            }
            // Returns a new context built from the adjusted configuration; callers must use this
            // return value.
            return context.createConfigurationContext(conf);
        }
        return context;
    }

    public static Locale getCurrentLocale(Context context) {
        Locale current;
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            current = context.getResources().getConfiguration().getLocales().get(0);
        } else {
            current = context.getResources().getConfiguration().locale;
        }
        return current;
    }

    /** 对字符串逐字符异或解码 */
    public static String decodeString(Object encoded) {
        // Walks backward in pairs: the last char is XORed with 0x6b and the one before it with
        // 0x4f. For length 3, positions 2 and 0 use 0x6b and position 1 uses 0x4f; an empty input
        // gives an empty string.
        String text = (String) encoded;
        int length = text.length();
        char[] chars = new char[length];
        int index = length - 1;
        while (index >= 0) {
            char charAt = text.charAt(index);
            int next = index - 1;
            chars[index] = (char) (charAt ^ 0x6b);
            if (next < 0) {
                break;
            }
            index = next - 1;
            chars[next] = (char) (text.charAt(next) ^ 0x4f);
        }
        return new String(chars);
    }

    /** Hidden-string helper: hands its argument back unchanged. */
    public static String decode(Object s) {
        // The cast throws ClassCastException for any argument that is not a String.
        return (String) s;
    }
}
