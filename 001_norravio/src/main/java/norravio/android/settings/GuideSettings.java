package norravio.android.settings;

import norravio.android.AppSession;

/**
 * Which one-time guides and notices are still to be shown, kept in the app's preferences.
 */
public final class GuideSettings {
    private static final String KEY_SPLASH_PRIVACY = "guide_show_splash_privacy";

    private GuideSettings() {
    }

    /**
     * Whether the privacy notice has yet to be accepted.
     */
    public static boolean showSplashPrivacy() {
        return AppSession.getInstance().getPreferences().getBoolean(KEY_SPLASH_PRIVACY, true);
    }

    /**
     * Whether the privacy notice is still shown at start, under the name the older dialog uses.
     */
    public static boolean isSplashPrivacyShown() {
        return showSplashPrivacy();
    }

    /**
     * Records that the privacy notice was accepted.
     */
    public static void hideSplashPrivacy() {
        AppSession.getInstance().getPreferences().edit().putBoolean(KEY_SPLASH_PRIVACY, false).apply();
    }
}
