package norravio.android.albumbackup

/**
 * 无参数的回调接口
 */
interface GuideActionCallback {
    /**
     * 触发回调
     */
    fun onGuideAction()
}
