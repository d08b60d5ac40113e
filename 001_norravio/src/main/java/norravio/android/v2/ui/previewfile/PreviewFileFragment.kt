/*
 * Hosts a WebView for previewing a NorravioFile and connects it to a JavaScript bridge, a
 * file-chooser chrome client and the activity's back handling. onViewCreated must run before
 * loadFile or the chrome client touch the WebView. loadFile fetches a URL off the main thread and
 * hands it to LoadUrlAction. File-input requests pass from FileChooserChromeClient into filePath
 * and filePathCallback and are completed in onActivityResult. The page can end the screen by
 * calling saveToFinish, which sets finished and triggers the activity's back press.
 */
package norravio.android.v2.ui.previewfile

import android.annotation.SuppressLint
import android.app.Activity
import android.content.Intent
import android.net.Uri
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.webkit.JavascriptInterface
import android.webkit.ValueCallback
import android.webkit.WebSettings
import android.webkit.WebView
import android.webkit.WebViewClient
import androidx.fragment.app.Fragment
import norravio.android.R
import norravio.android.common.NorravioWebViewJavascriptInterface
import norravio.android.dao.NorravioFile
import rx.Observable
import rx.android.schedulers.AndroidSchedulers
import rx.schedulers.Schedulers

class PreviewFileFragment : Fragment() {

    /**
     * Assigned in onViewCreated; reading it earlier throws, which handleBackPress guards against
     * with isInitialized.
     */
    internal lateinit var webView: WebView

    /**
     * Written by FileChooserChromeClient and used as the result when the chooser returns no data.
     */
    internal var filePath: String? = null
    /**
     * Non-null only between onShowFileChooser and the matching onActivityResult.
     */
    internal var filePathCallback: ValueCallback<Array<Uri>>? = null
    private var finished = false
    private var backNavigated = false

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        return inflater.inflate(R.layout.fragment_h5_base, container, false)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        webView = requireView().findViewById(R.id.webview)

        val settings = webView.settings
        settings.javaScriptEnabled = true
        settings.cacheMode = WebSettings.LOAD_NO_CACHE
        settings.allowFileAccess = true
        settings.setNeedInitialFocus(true)
        settings.setSupportZoom(true)
        settings.builtInZoomControls = true
        settings.loadWithOverviewMode = true
        settings.useWideViewPort = true
        settings.displayZoomControls = false
        settings.domStorageEnabled = true

        configureWebView(webView)
    }

    /**
     * FileContentCallable runs on the io scheduler. Any failure becomes an empty string, and the
     * URL is loaded on the main thread.
     */
    fun loadFile(file: NorravioFile) {
        Observable.fromCallable(FileContentCallable(file))
            .onErrorResumeNext(EmptyStringOnError)
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe(LoadUrlAction(this), PrintStackTraceAction)
    }

    @SuppressLint("AddJavascriptInterface")
    private fun configureWebView(view: WebView) {
        view.clearCache(true)
        view.addJavascriptInterface(jsBridge, "")
        view.webChromeClient = FileChooserChromeClient(this)
        webView.webViewClient = WebViewClient()
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        if (requestCode == REQUEST_FILE_CHOOSER && filePathCallback != null) {
            var result: Array<Uri>? = null
            if (resultCode == Activity.RESULT_OK) {
                // With no data intent, the code falls back to the path recorded for the created
                // image file.
                if (data == null) {
                    filePath?.let { result = arrayOf(Uri.parse(it)) }
                } else {
                    data.dataString?.let { result = arrayOf(Uri.parse(it)) }
                }
            }
            // The callback gets null when the chooser was cancelled or returned nothing. It is
            // then cleared so it is never invoked twice.
            filePathCallback?.apply {
                onReceiveValue(result)
                filePathCallback = null
            }
        } else {
            super.onActivityResult(requestCode, resultCode, data)
        }
    }

    /**
     * Check if the WebView can go back. If not, the host activity should finish.
     * @return true if the fragment wants to finish itself (e.g., after saveToFinish)
     * or if webView can no longer go back.
     */
    fun handleBackPress(): Boolean {
        // True means the activity should finish. With history, the first press calls goBack and
        // returns false. Later presses never go back again and return true only once canGoBack is
        // false. With no history, the first press returns true.
        if (finished) return true
        if (!::webView.isInitialized) return false

        val canGoBack = webView.canGoBack()

        if (backNavigated) {
            // Second press: if still can go back, don't finish; if cannot, finish.
            return !canGoBack
        }

        if (canGoBack) {
            backNavigated = true
            webView.goBack()
            return false
        }
        return true
    }

    companion object PreviewFileCompanion {
        private const val EMPTY = ""
        internal const val REQUEST_FILE_CHOOSER = 1
    }

    /**
     * JavascriptInterface methods run off the UI thread, so saveToFinish posts BackPressRunnable
     * to the WebView's thread. Setting finished makes the resulting handleBackPress return true.
     */
    private val jsBridge = object : NorravioWebViewJavascriptInterface() {
        @JavascriptInterface
        fun saveToFinish() {
            finished = true
            webView.post(BackPressRunnable(this@PreviewFileFragment))
        }
    }

    override fun onDestroyView() {
        super.onDestroyView()
    }
}
