/*
 * Decides per navigation whether the WebView loads a URL. URLs that IntentInterceptor claims are
 * opened through it, and the WebView load is cancelled.
 */
package norravio.android.v2.ui.webview

import android.webkit.WebResourceRequest
import android.webkit.WebView
import android.webkit.WebViewClient

import norravio.android.utils.IntentInterceptor

class H5ViewClient internal constructor(private val activity: H5Activity) : WebViewClient() {

    override fun shouldOverrideUrlLoading(view: WebView?, request: WebResourceRequest?): Boolean {
        return if (IntentInterceptor.getInstance().shouldIntercept(request?.getUrl())) {
            // The last flag comes from the launching intent's EXTRA_FROM_WX and is false when
            // absent.
            IntentInterceptor.getInstance().open(activity, request?.getUrl(), true, activity.getIntent().getBooleanExtra(H5Activity.EXTRA_FROM_WX, false))
            true
        } else {
            // The default returns false, so the WebView loads the URL itself.
            super.shouldOverrideUrlLoading(view, request)
        }
    }
}
