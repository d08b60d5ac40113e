/*
 * Swaps every plain URLSpan in a TextView's text for an H5ClickableSpan with the same URL, range
 * and flags.
 */
package norravio.android.utils

import android.text.SpannableStringBuilder
import android.text.style.ClickableSpan
import android.text.style.URLSpan
import android.widget.TextView
import kotlin.jvm.JvmStatic

object UrlSpanReplacer {
    @JvmStatic
    fun replaceUrlSpans(text: TextView) {
        val sb = SpannableStringBuilder(text.getText())
        // The spans array is fetched before any edits, so removing and adding spans in the loop
        // does not disturb iteration. ClickableSpans that are not URLSpans stay as they are.
        val spans = sb.getSpans(0, text.getText().length, ClickableSpan::class.java)
        for (span in spans) {
            if (span is URLSpan) {
                val start = sb.getSpanStart(span)
                val end = sb.getSpanEnd(span)
                val flag = sb.getSpanFlags(span)
                val clickableSpan = H5ClickableSpan(span.getURL())
                try {
                    // The span gets the text it covers. A failure here is only printed, and the
                    // replacement still happens.
                    clickableSpan.setContent(sb.subSequence(start, end).toString())
                } catch (ignore: Exception) {
                    ignore.printStackTrace()
                }
                // The old span is removed before the new one is set on the same start, end and
                // flags.
                sb.removeSpan(span)
                sb.setSpan(clickableSpan, start, end, flag)
            }
        }
        text.setText(sb)
    }
}
