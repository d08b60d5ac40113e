package norravio.android.albumbackup

/**
 * 引导对话框回调
 */
interface GuideConfirmCallback {
    /**
     * 由引导对话框触发的回调
     */
    fun onGuideConfirm()
}
