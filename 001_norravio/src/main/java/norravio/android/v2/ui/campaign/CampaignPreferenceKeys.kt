/*
 * Holds the campaign preference key names and exposes CampaignPreferences as a static field for
 * Java callers. The private constants match the literal keys CampaignPreferences reads, so
 * renaming a key means changing both places.
 */
package norravio.android.v2.ui.campaign

object CampaignPreferenceKeys {
    private const val KEY_SHOW_MISSION_HINT = "is_show_mission_hint"
    private const val KEY_SHOW_CAMPAIGN_DIALOG = "is_show_campaign_dialog"
    private const val KEY_FIRST_SHOW_MISSION_MENU = "first_show_mission_menu"
    private const val KEY_REPORT_PHOTO_UPLOAD_EVENT = "should_report_photo_upload_event"
    private const val KEY_SHOULD_SHOW_GUIDE = "should_show_guide"
    @JvmField val preferences = CampaignPreferences
}
