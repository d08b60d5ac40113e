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
import norravio.android.utils.StringHelper;

/**
 * Helper class for managing application locale/language settings.
 * Provides functionality for saving, retrieving, and applying locale changes.
 */
public class LocaleHelper {

    private static final String LANGUAGE_KEY = "key_app_language";

    /**
     * Saves the specified locale to shared preferences and restarts the app.
     *
     * @param context The application context.
     * @param locale The locale to save and apply.
     */
    public static void saveLocale(Context context, Locale locale) {
        SharedPreferences sharedPreferences = PreferenceManager.getDefaultSharedPreferences(context);
        sharedPreferences.edit()
                .putString(LANGUAGE_KEY, new Gson().toJson(locale))
                .apply();

        // Restart the application so the new language takes effect
        Intent homeIntent = new Intent(context, NorravioHome.class);
        homeIntent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TASK | Intent.FLAG_ACTIVITY_NEW_TASK);
        context.startActivity(homeIntent);
    }

    /**
     * Wraps the context with the user-selected language setting.
     * This method retrieves the saved locale from shared preferences and
     * applies it to the provided context.
     *
     * @param context The base context to wrap.
     * @return A new context with the user-selected locale applied,
     *         or the original context if no language setting exists.
     */
    public static Context wrapContext(Context context) {
        String language = PreferenceManager.getDefaultSharedPreferences(context)
                .getString(LANGUAGE_KEY, null);

        if (StringHelper.isNullOrEmpty(language)) {
            return context;
        } else {
            Locale locale = new Gson().fromJson(language, Locale.class);
            Configuration configuration = context.getResources().getConfiguration();

            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
                configuration.setLocales(new LocaleList(locale));
            } else {
                configuration.locale = locale;
            }

            // Clear the night-mode bits of the configuration
            configuration.uiMode = configuration.uiMode & ~Configuration.UI_MODE_NIGHT_MASK;
            return context.createConfigurationContext(configuration);
        }
    }

    /**
     * Retrieves the current locale from the given context.
     *
     * @param context The application context.
     * @return The current locale.
     */
    public static Locale getCurrentLocale(Context context) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            return context.getResources().getConfiguration().getLocales().get(0);
        } else {
            return context.getResources().getConfiguration().locale;
        }
    }

    /**
     * Decodes a string whose characters were XOR-ed alternately with two keys.
     *
     * @param encoded The encoded string.
     * @return The decoded string.
     */
    public static String decodeString(Object encoded) {
        String source = (String) encoded;
        int length = source.length();
        char[] chars = new char[length];
        int index = length - 1;
        while (index >= 0) {
            char current = source.charAt(index);
            int previous = index - 1;
            chars[index] = (char) (current ^ 0x5d);
            if (previous < 0) {
                break;
            }
            index -= 2;
            chars[previous] = (char) (source.charAt(previous) ^ 0x19);
        }
        return new String(chars);
    }

    /** Hidden-string helper: hands its argument back unchanged. */
    public static String decodeText(Object s) {
        return (String) s;
    }
}
