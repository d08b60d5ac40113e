package norravio.android.fragment

/**
 * 对话框取消按钮点击回调接口。
 */
interface OnCancelListener {
    /**
     * 点击取消按钮之后回调
     */
    fun onCancel()
}
