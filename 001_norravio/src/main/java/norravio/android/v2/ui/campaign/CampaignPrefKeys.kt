/*
 * Reads and writes campaign-related boolean flags in the app's default shared preferences, fetched
 * anew from AccountManager2's context on every call. Each flag has a private key and a
 * getter/setter pair. The getters' defaults decide behavior until something is written: the guide
 * flag defaults to false, and every other flag defaults to true. Writes use apply(), so they reach
 * disk asynchronously but later reads in the same process see them at once.
 */
package norravio.android.v2.ui.campaign

import android.content.SharedPreferences
import android.preference.PreferenceManager
import norravio.android.AccountManager2

class CampaignPrefKeys {
    companion object {
        /**
         * These strings are the stored preference names. Changing one orphans any value already
         * saved under the old name, and the getter falls back to its default.
         */
        private const val KEY_SHOW_CAMPAIGN_DIALOG = "is_show_campaign_dialog"
        private const val KEY_SHOW_PDF_REFLOW_FLOATING_WINDOW = "should_show_pdf_reflow_floating_window"
        private const val KEY_SHOULD_SHOW_GUIDE = "should_show_guide"
        private const val KEY_FIRST_SHOW_MISSION_MENU = "first_show_mission_menu"
        private const val KEY_SHOW_MISSION_HINT = "is_show_mission_hint"
        private const val KEY_SHOULD_SHOW_PDF_REFLOW_GUIDE = "should_show_pdf_reflow_guide"
        private const val KEY_SHOULD_REPORT_PHOTO_UPLOAD_EVENT = "should_report_photo_upload_event"

        /**
         * Stores the guide flag. Until this is first called, the getter returns false.
         */
        fun setShouldShowGuide(shouldShowGuide: Boolean) {
            val pref =
                PreferenceManager.getDefaultSharedPreferences(AccountManager2.getContext())
            pref.edit().putBoolean(KEY_SHOULD_SHOW_GUIDE, shouldShowGuide).apply()
        }

        /**
         * Defaults to false, so the guide stays off until setShouldShowGuide(true) is stored.
         */
        val isShouldShowGuide: Boolean
            get() {
                val pref =
                    PreferenceManager.getDefaultSharedPreferences(AccountManager2.getContext())
                return pref.getBoolean(KEY_SHOULD_SHOW_GUIDE, false)
            }

        /**
         * Defaults to true. Only disableReportPhotoUploadEvent changes it, and nothing here sets
         * it back to true.
         */
        val isShouldReportPhotoUploadEvent: Boolean
            get() {
                val pref = PreferenceManager.getDefaultSharedPreferences(AccountManager2.getContext())
                return pref.getBoolean(
                    KEY_SHOULD_REPORT_PHOTO_UPLOAD_EVENT,
                    true
                )
            }

        /**
         * One-way switch: after it writes false, the getter keeps returning false for as long as
         * the stored preferences survive.
         */
        fun disableReportPhotoUploadEvent() {
            val pref = PreferenceManager.getDefaultSharedPreferences(AccountManager2.getContext())
            pref.edit().putBoolean(KEY_SHOULD_REPORT_PHOTO_UPLOAD_EVENT, false).apply()
        }

        /**
         * Stays true until dismissFirstShowMissionMenu runs, which makes the first showing a
         * one-time event.
         */
        val isFirstShowMissionMenu: Boolean
            get() {
                val preferences: SharedPreferences =
                    PreferenceManager.getDefaultSharedPreferences(AccountManager2.getContext())
                return preferences.getBoolean(KEY_FIRST_SHOW_MISSION_MENU, true)
            }

        /**
         * Writes false; nothing here writes true again.
         */
        fun dismissFirstShowMissionMenu() {
            val preferences: SharedPreferences =
                PreferenceManager.getDefaultSharedPreferences(AccountManager2.getContext())
            preferences.edit().putBoolean(KEY_FIRST_SHOW_MISSION_MENU, false).apply()
        }

        /**
         * Defaults to true; setShowMissionHint can store either value.
         */
        val isShowMissionHint: Boolean
            get() {
                val preferences: SharedPreferences =
                    PreferenceManager.getDefaultSharedPreferences(AccountManager2.getContext())
                return preferences.getBoolean(KEY_SHOW_MISSION_HINT, true)
            }

        fun setShowMissionHint(shouldShowHint: Boolean) {
            val preferences: SharedPreferences =
                PreferenceManager.getDefaultSharedPreferences(AccountManager2.getContext())
            preferences.edit().putBoolean(KEY_SHOW_MISSION_HINT, shouldShowHint).apply()
        }

        /**
         * Defaults to true, so the campaign dialog counts as due until
         * setShowCampaignDialog(false) is stored.
         */
        val isShowCampaignDialog: Boolean
            get() {
                val preferences: SharedPreferences =
                    PreferenceManager.getDefaultSharedPreferences(AccountManager2.getContext())
                return preferences.getBoolean(KEY_SHOW_CAMPAIGN_DIALOG, true)
            }

        fun setShowCampaignDialog(isShow: Boolean) {
            val preferences: SharedPreferences =
                PreferenceManager.getDefaultSharedPreferences(AccountManager2.getContext())
            preferences.edit().putBoolean(KEY_SHOW_CAMPAIGN_DIALOG, isShow).apply()
        }

        /**
         * Defaults to true, so the reflow guide counts as due until
         * setShouldShowPdfReflowGuide(false) is stored.
         */
        val isShouldShowPdfReflowGuide: Boolean
            get() {
                val preferences: SharedPreferences =
                    PreferenceManager.getDefaultSharedPreferences(AccountManager2.getContext())
                return preferences.getBoolean(KEY_SHOULD_SHOW_PDF_REFLOW_GUIDE, true)
            }

        fun setShouldShowPdfReflowGuide(should: Boolean) {
            val preferences: SharedPreferences =
                PreferenceManager.getDefaultSharedPreferences(AccountManager2.getContext())
            preferences.edit().putBoolean(KEY_SHOULD_SHOW_PDF_REFLOW_GUIDE, should).apply()
        }

        /**
         * Read from KEY_SHOW_PDF_REFLOW_FLOATING_WINDOW and defaults to true;
         * setShouldShowPdfReflowFloatingWindow writes the same key.
         */
        val isShouldShowPdfReflowFloatingWindow: Boolean
            get() {
                val preferences: SharedPreferences =
                    PreferenceManager.getDefaultSharedPreferences(AccountManager2.getContext())
                return preferences.getBoolean(KEY_SHOW_PDF_REFLOW_FLOATING_WINDOW, true)
            }

        fun setShouldShowPdfReflowFloatingWindow(should: Boolean) {
            val preferences: SharedPreferences =
                PreferenceManager.getDefaultSharedPreferences(AccountManager2.getContext())
            preferences.edit().putBoolean(KEY_SHOW_PDF_REFLOW_FLOATING_WINDOW, should).apply()
        }
    }
}
