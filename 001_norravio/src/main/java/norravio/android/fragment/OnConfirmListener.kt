package norravio.android.fragment

/**
 * 对话框确认按钮点击回调接口。
 */
interface OnConfirmListener {
    /**
     * 点击确认按钮之后回调
     */
    fun onConfirm()
}
