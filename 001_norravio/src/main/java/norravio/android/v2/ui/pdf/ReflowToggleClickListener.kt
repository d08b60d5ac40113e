/*
 * Handles reflow toggle clicks. It finds the reader fragment in the activity's container and calls
 * getReflowState(true) on it. It then logs an analytics event chosen by the returned state, with
 * source 2 for splash-ad launches and 1 otherwise.
 */
package norravio.android.v2.ui.pdf

import android.view.View

import norravio.android.R

internal class ReflowToggleClickListener(private val activity: PDFActivity) : View.OnClickListener {
    override fun onClick(v: View) {
        // 如果 Fragment 还没有构建好，忽略该事件
        val fragment = activity.supportFragmentManager.findFragmentById(R.id.fragment_container) as PdfReaderFragment?
                ?: return
        // 切换流式文档模式
        val reflowedState = fragment.getReflowState(true)
        // 埋点
        val source = if (activity.isFromSplashAd) 2 else 1
        val item = if (reflowedState == 0) "app_pdf_return" else "app_pdf_reflow"
        activity.trackEvent(item, source)
    }
}
