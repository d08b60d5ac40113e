/*
 * Rewrites a TextView's links so each URLSpan becomes an H5ClickableSpan with the same URL, range
 * and flags. Other clickable spans are left untouched.
 */
package norravio.android.utils

import android.text.SpannableStringBuilder
import android.text.style.ClickableSpan
import android.text.style.URLSpan
import android.widget.TextView

object LinkTextHelper {
    /**
     * 替换给定文本框中URL链接的跳转方式
     * @param textView 要处理的文本框
     */
    @JvmStatic
    fun replaceUrlSpans(textView: TextView) {
        val ssb = SpannableStringBuilder(textView.text)
        // Works on a copy of the text, and getSpans returns an array, so spans can be removed
        // while looping.
        val spans = ssb.getSpans<ClickableSpan?>(0, textView.text.length, ClickableSpan::class.java)
        for (span in spans) {
            if (span is URLSpan) {
                val spanStart = ssb.getSpanStart(span)
                val spanEnd = ssb.getSpanEnd(span)
                val spanFlags = ssb.getSpanFlags(span)
                val clickableSpan = H5ClickableSpan(span.getURL())
                // Passes the linked text to the new span; if that fails, the exception is printed
                // and the span is still swapped.
                try {
                    val realText = ssb.subSequence(spanStart, spanEnd).toString()
                    clickableSpan.setContent(realText)
                } catch (e: Exception) {
                    e.printStackTrace()
                }
                // Removes the old span first so the range keeps only one link handler.
                ssb.removeSpan(span)
                ssb.setSpan(clickableSpan, spanStart, spanEnd, spanFlags)
            }
        }
        // The rewritten copy replaces the view's text, since the original was not changed in
        // place.
        textView.setText(ssb)
    }
}
