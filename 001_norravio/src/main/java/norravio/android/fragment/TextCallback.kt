package norravio.android.fragment

/**
 * 输入框内容回调接口
 */
interface TextCallback {
    /**
     * 输入框内容变化后触发回调
     */
    fun onTextEntered(text: String)
}
