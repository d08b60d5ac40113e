/*
 * Replaces a TextView's URL spans with spans that open the link inside H5Activity instead of an
 * external handler, passing along an optional content string.
 */
package norravio.android.utils

import android.os.Parcel
import android.text.Spannable
import android.text.style.URLSpan
import android.view.View
import android.widget.TextView
import norravio.android.v2.ui.webview.H5Activity

class H5ClickableSpan:URLSpan {

    /**
     * replaceClickSpan never calls setContent, so its spans pass this default to H5Activity.
     */
    private var content:String=""

    fun setContent(text: String) {
        content = text
    }

    constructor(src: Parcel):super(src)

    constructor(url: String?):super(url){
    }

    override fun onClick(widget: View) {
        H5Activity.start(widget.context, url, content)
    }

    companion object {
        // swaps the URL spans of the view's text for H5ClickableSpan
        @JvmStatic
        fun replaceClickSpan(view: TextView) {
            // Text that is not Spannable is left untouched.
            var text = view.text as? Spannable ?: return
            for (span in text.getSpans(0, text.length, URLSpan::class.java)) {
                var start = text.getSpanStart(span)
                var end = text.getSpanEnd(span)
                text.removeSpan(span)
                // Each replacement keeps the original start and end.
                text.setSpan(H5ClickableSpan(span.url), start, end, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE)
            }
        }
    }

}
