/*
 * Supplies fixed string keys for reporting user actions, all kept as compile-time constants in one
 * companion object so callers read them as Analytics.NAME without creating an instance. Each value
 * is the lowercase form of its constant's name, so a new key should follow that pattern. Because
 * const values are inlined into calling code, changing a string changes the key that gets
 * reported, and callers must be rebuilt.
 */
package norravio.android.common.analytics

// Event keys used when reporting user actions.
class Analytics {

    /**
     * The class itself holds no state and only these companion constants are used; a duplicated
     * string here would make two actions indistinguishable in reports.
     */
    companion object {
        const val TENCENT_CAPTCHA = "tencent_captcha"
        const val APP_OPEN_PDF_GUIDE = "app_open_pdf_guide"
        const val APP_PDF_FEEDBACK = "app_pdf_feedback"
        const val APP_PDF_REFLOW = "app_pdf_reflow"
        const val APP_PDF_RETURN = "app_pdf_return"
        const val APP_INFO_DETAIL = "app_info_detail"
        const val APP_START_APP_UUID = "app_start_app_uuid"
        const val APP_SIGNIN_SUCCESS = "app_signin_success"
        const val APP_SIGNUP_SUCCESS = "app_signup_success"
        const val APP_NOTICE_SETTING = "app_notice_setting"
        const val APP_SHARE_LINK_WECHAT = "app_share_link_wechat"
        const val APP_AUTO_UPLOAD_CAMERA_ON = "app_auto_upload_camera_on"
        const val APP_AUTO_UPLOAD_CAMERA_OFF = "app_auto_upload_camera_off"
        const val APP_PREVIEW_FILE = "app_preview_file"
        const val APP_WORKSPACE = "app_workspace"
        const val APP_ENTER_TASK_CENTER = "app_enter_task_center"
        const val APP_OPEN_TASK_CENTER_SIGNUP = "app_open_task_center_signup"
        const val APP_OPEN_TASK_CENTER_SIGNIN = "app_open_task_center_signin"
        const val APP_NOTICE_TASK_ARRIVE = "app_notice_task_arrive"
        const val APP_NOTICE_TASK_CHECK = "app_notice_task_check"
        const val APP_INBOX_COLLECTION_CREATE = "app_inbox_collection_create"
        const val APP_PERMISSION_SETTING = "app_permission_setting"
        const val APP_DOWNLOAD_PC_ICON = "app_download_pc_icon"
        const val APP_USER_GUIDE_DISPLAY = "app_user_guide_display"
        const val APP_USER_GUIDE_COPY_LINK = "app_user_guide_copy_link"
        const val APP_USER_GUIDE_DOWNLOAD_PC = "app_user_guide_download_pc"
        const val APP_USER_GUIDE_LATER = "app_user_guide_later"

        /**
         * Keys for the team trial and team actions form a separate group, while
         * APP_USER_GUIDE_SKIP below goes with the other user guide keys above.
         */
        const val APP_TEAM_TRIAL_SIGNUP = "app_team_trial_signup"
        const val APP_TEAM_TRIAL_INFO_VERIFIED = "app_team_trial_info_verified"
        const val APP_TEAM_TRIAL_CREATED = "app_team_trial_created"
        const val APP_TEAM_TRIAL_INPUTTED_EMAIL = "app_team_trial_inputted_email"
        const val APP_TEAM_OPEN_FILES = "app_team_open_files"
        const val APP_TEAM_INVITE_LINK = "app_team_invite_link"
        const val APP_TEAM_ADMIN_FOLDER = "app_team_admin_folder"

        const val APP_USER_GUIDE_SKIP = "app_user_guide_skip"

    }

}
