/*
 * Reads and writes campaign and guide flags in the app's default SharedPreferences, using the app
 * context from AppSession on every access. Each getter reads the store again, so nothing is cached
 * here. Each write uses apply(), which updates memory at once and saves to disk asynchronously.
 * The defaults differ: shouldShowGuide starts false, and the other flags start true.
 */
package norravio.android.v2.ui.campaign

import android.preference.PreferenceManager
import norravio.android.AppSession

object CampaignPreferences {
    var shouldShowGuide: Boolean
        get() = PreferenceManager.getDefaultSharedPreferences(AppSession.getAppContext())
            .getBoolean("should_show_guide", false)
        set(value) {
            PreferenceManager.getDefaultSharedPreferences(AppSession.getAppContext()).edit()
                .putBoolean("should_show_guide", value)
                .apply()
        }

    val shouldReportPhotoUploadEvent: Boolean
        get() = PreferenceManager.getDefaultSharedPreferences(AppSession.getAppContext())
            .getBoolean("should_report_photo_upload_event", true)

    /**
     * Works as a one-way switch: after this call, shouldReportPhotoUploadEvent reads false until
     * something else writes the key.
     */
    fun resetShouldReportPhotoUploadEvent() {
        PreferenceManager.getDefaultSharedPreferences(AppSession.getAppContext()).edit()
            .putBoolean("should_report_photo_upload_event", false)
            .apply()
    }

    val firstShowMissionMenu: Boolean
        get() = PreferenceManager.getDefaultSharedPreferences(AppSession.getAppContext())
            .getBoolean("first_show_mission_menu", true)

    /**
     * Writes false; firstShowMissionMenu has no setter, so nothing here can set it back to true.
     */
    fun dismissFirstShowMissionMenu() {
        PreferenceManager.getDefaultSharedPreferences(AppSession.getAppContext()).edit()
            .putBoolean("first_show_mission_menu", false)
            .apply()
    }

    var showMissionHint: Boolean
        get() = PreferenceManager.getDefaultSharedPreferences(AppSession.getAppContext())
            .getBoolean("is_show_mission_hint", true)
        set(value) {
            PreferenceManager.getDefaultSharedPreferences(AppSession.getAppContext()).edit()
                .putBoolean("is_show_mission_hint", value)
                .apply()
        }

    var showCampaignDialog: Boolean
        get() = PreferenceManager.getDefaultSharedPreferences(AppSession.getAppContext())
            .getBoolean("is_show_campaign_dialog", true)
        set(value) {
            PreferenceManager.getDefaultSharedPreferences(AppSession.getAppContext()).edit()
                .putBoolean("is_show_campaign_dialog", value)
                .apply()
        }
}
