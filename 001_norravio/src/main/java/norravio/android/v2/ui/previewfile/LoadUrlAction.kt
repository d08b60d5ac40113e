/*
 * Loads each non-blank URL into the fragment's WebView after CryptoUtils.buildSignedUrl; blank
 * values, including the error fallback, are dropped.
 */
package norravio.android.v2.ui.previewfile

import norravio.android.utils.CryptoUtils
import rx.functions.Action1

class LoadUrlAction(private val fragment: PreviewFileFragment) : Action1<String> {

    override fun call(url: String) {
        if (!url.isBlank()) {
            fragment.webView.loadUrl(CryptoUtils.buildSignedUrl(url))
        }
    }
}
