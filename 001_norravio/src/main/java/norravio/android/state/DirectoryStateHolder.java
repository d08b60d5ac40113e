/*
 * Keeps small UI flags and the team name in a private "ui_state" SharedPreferences file, and keeps
 * the explorer's folder stack in a static list. The preferences survive restarts until reset();
 * the folder stack lasts only as long as the process.
 */
package norravio.android.state;

import android.content.Context;
import android.content.SharedPreferences;

import java.util.ArrayList;

import norravio.android.AppPreferences;
import norravio.android.dao.NorravioDirectory;

/**
 * One-time hints and UI state kept across screens: the guides shown once, the team name chosen at
 * team setup, and the folder stack of the file explorer.
 */
public final class DirectoryStateHolder {

    private static final String PREFS = "ui_state";

    private DirectoryStateHolder() {
    }

    /**
     * Looked up again on every call, so nothing is cached here.
     */
    private static SharedPreferences prefs() {
        return AppPreferences.getAppContext().getSharedPreferences(PREFS, Context.MODE_PRIVATE);
    }

    /** Services start after sign-in when nobody is signed in yet (the login flow starts them). */
    public static boolean isDeferred() {
        return !AppPreferences.getInstance().hasCredentials();
    }

    /**
     * True on a fresh install; setting either flag the other way hides the guide for good.
     */
    public static boolean shouldShowAddMenuGuide() {
        return prefs().getBoolean("show_add_menu_guide", true)
                && !prefs().getBoolean("add_menu_guide_clicked", false);
    }

    public static void setShowAddMenuGuide(boolean show) {
        prefs().edit().putBoolean("show_add_menu_guide", show).apply();
    }

    public static void setAddMenuGuideClicked(boolean clicked) {
        prefs().edit().putBoolean("add_menu_guide_clicked", clicked).apply();
    }

    /**
     * Same rule: true until pending is set false or confirmed is set true.
     */
    public static boolean isGuidePending() {
        return prefs().getBoolean("guide_pending", true) && !prefs().getBoolean("guide_confirmed", false);
    }

    public static void setGuidePending(boolean pending) {
        prefs().edit().putBoolean("guide_pending", pending).apply();
    }

    public static void setGuideConfirmed(boolean confirmed) {
        prefs().edit().putBoolean("guide_confirmed", confirmed).apply();
    }

    public static boolean canShowPrompt() {
        return prefs().getBoolean("can_show_prompt", true);
    }

    public static String getTeamName() {
        return prefs().getString("team_name", null);
    }

    public static void setTeamName(String name) {
        prefs().edit().putString("team_name", name).apply();
    }

    /**
     * Brings every key back to its default, e.g. the guides show again and getTeamName() returns
     * null; the folder stack is untouched.
     */
    public static void reset() {
        prefs().edit().clear().apply();
    }

    /** The explorer's folder stack, kept while its screen is recreated. */
    public static final class DirectoryStateCache {

        /**
         * Outlives a recreated screen but not the process.
         */
        private static ArrayList<NorravioDirectory> directories = new ArrayList<>();

        private DirectoryStateCache() {
        }

        /**
         * Returns a copy, so callers cannot change the cached stack.
         */
        public static synchronized ArrayList<NorravioDirectory> loadDirectories() {
            return new ArrayList<>(directories);
        }

        public static synchronized void saveDirectories(ArrayList<NorravioDirectory> stack) {
            // Stores a copy; null becomes an empty stack.
            directories = stack == null ? new ArrayList<>() : new ArrayList<>(stack);
        }

        public static synchronized void clear() {
            directories = new ArrayList<>();
        }
    }
}
