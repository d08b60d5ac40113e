/*
 * Lets IntentInterceptor claim a link before the WebView loads it, passing the activity and its
 * EXTRA_FROM_WX flag. Claimed links return true, so the WebView does not load them; other links
 * get the default handling.
 */
package norravio.android.v2.ui.webview

import android.webkit.WebResourceRequest
import android.webkit.WebView
import android.webkit.WebViewClient
import norravio.android.utils.IntentInterceptor

internal class H5WebViewClient(private val activity: H5Activity)
    : WebViewClient() {

    override fun shouldOverrideUrlLoading(view: WebView?, request: WebResourceRequest?): Boolean {
        if (IntentInterceptor.getInstance().shouldIntercept(request?.url)) {
            IntentInterceptor.getInstance().open(
                    activity, request?.url,
                    true, activity.intent.getBooleanExtra(H5Activity.EXTRA_FROM_WX, false))
            return true
        }
        return super.shouldOverrideUrlLoading(view, request)
    }

}
