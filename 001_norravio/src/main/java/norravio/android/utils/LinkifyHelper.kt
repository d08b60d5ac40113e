/*
 * Replaces each URLSpan in a TextView's text with an H5ClickableSpan that carries the same URL and
 * the text the span covered. The range and flags stay the same, and the edited copy is written
 * back to the view.
 */
package norravio.android.utils

import android.text.SpannableStringBuilder
import android.text.style.ClickableSpan
import android.text.style.URLSpan
import android.widget.TextView

object LinkifyHelper {

    @JvmStatic
    fun replaceUrlSpans(textView: TextView) {
        // 获取原始的span内容
        val spannable = SpannableStringBuilder(textView.text)

        // 查询所有ClickableSpan
        val originSpans = spannable.getSpans(0, textView.text.length, ClickableSpan::class.java)

        // 遍历并将URLSpan替换为H5ClickableSpan
        for (originSpan in originSpans) {
            // ClickableSpans that are not URLSpans are left in place.
            if (originSpan is URLSpan) {
                // Range and flags are read while the old span is still attached, because
                // getSpanStart returns -1 once a span has been removed.
                val spanStart = spannable.getSpanStart(originSpan)
                val spanEnd = spannable.getSpanEnd(originSpan)
                val spanFlags = spannable.getSpanFlags(originSpan)

                val newSpan = H5ClickableSpan(originSpan.url)
                // If reading the covered text fails, the trace is printed and the new span is
                // still installed, only without content.
                try {
                    // 使用span覆盖的文本作为内容
                    val spanText = spannable.subSequence(spanStart, spanEnd)
                    newSpan.setContent(spanText.toString())
                } catch (e: Exception) {
                    e.printStackTrace()
                }

                // 移除原始Span并替换为新的
                spannable.removeSpan(originSpan)
                spannable.setSpan(newSpan, spanStart, spanEnd, spanFlags)
            }
        }

        // 设置最终处理好的内容
        textView.text = spannable
    }
}
