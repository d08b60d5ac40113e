/*
 * Hosts a WebView that loads the signed form of a URL, taken from setUrl or restored from saved
 * state, with JavaScript, DOM storage and file access on and caching off. As a FileBuilder it
 * holds the file-chooser callback and camera photo path that FileChooserClient stores, and
 * onActivityResult later hands the picked or captured Uri back to that callback. A JavaScript
 * bridge lets the page ask to close, and handleBackPress tells the host whether a back press
 * should leave.
 */
package norravio.android.v2.ui.previewfile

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
import kotlinx.android.synthetic.main.fragment_h5_base.*
import norravio.android.R
import norravio.android.common.NorravioWebViewJavascriptInterface
import norravio.android.utils.StringHelper

class WebPreviewFragment : Fragment(), FileBuilder {

    /**
     * Holds the page's pending file request between opening the chooser and the result, and is
     * cleared after one delivery so each request is answered once.
     */
    private var filePathCallback: ValueCallback<Array<Uri>>? = null

    companion object {
        private const val REQUEST_FILE_CHOOSER = 1
        private const val EMPTY_TAG = ""
        private const val EMPTY_KEY = ""
    }

    private lateinit var webView: WebView
    /**
     * Camera photo path stored by the chooser client, used as the result when the returned Intent
     * is null.
     */
    private var pendingUri: String? = null

    // this indicates user has already once clicked back button
    private var navigatedBack = false
    /**
     * Set only by the bridge; once true, handleBackPress returns true on every call.
     */
    private var finishing = false

    private var url: String? = null

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        return inflater.inflate(R.layout.fragment_h5_base, container, false)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        webView = webview
        with(webView.settings) {
            javaScriptEnabled = true
            cacheMode = WebSettings.LOAD_NO_CACHE
            allowFileAccess = true
            setNeedInitialFocus(true)
            setSupportZoom(true)
            builtInZoomControls = true
            loadWithOverviewMode = true
            useWideViewPort = true
            displayZoomControls = false
            setDomStorageEnabled(true)
        }
        configureWebView(webView)

        // A restored URL replaces any value from setUrl, and both save and restore use EMPTY_KEY.
        savedInstanceState?.getString(EMPTY_KEY)?.also {
            url = it
        }
        webView.loadUrl(StringHelper.buildSignedUrl(url))
    }

    override fun onSaveInstanceState(outState: Bundle) {
        outState.putString(EMPTY_KEY, url)
        super.onSaveInstanceState(outState)
    }

    fun setUrl(url: String) {
        this.url = url
    }

    override fun getFileChooserCallback() = filePathCallback

    override fun setFileChooserCallback(callback: ValueCallback<Array<Uri>>?) {
        filePathCallback = callback
    }

    override fun getCameraImageExtra() = pendingUri

    override fun setCameraPhotoPath(path: String) {
        pendingUri = path
    }

    private fun configureWebView(webView: WebView) {
        webView.run {
            clearCache(true)
            addJavascriptInterface(jsBridge, EMPTY_TAG)
            webChromeClient = FileChooserClient(this@WebPreviewFragment)
        }
        // A plain WebViewClient keeps link navigation inside this WebView instead of handing it to
        // another app.
        this.webView.webViewClient = WebViewClient()
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        // With RESULT_OK and a null Intent the camera path is used, and with an Intent its
        // dataString is used, each wrapped as a one-element array. Any other result gives null,
        // which is still sent so the page's request gets an answer.
        if (requestCode == REQUEST_FILE_CHOOSER && filePathCallback != null) {
            val path = if (resultCode == Activity.RESULT_OK) {
                (if (data == null) {
                    pendingUri
                } else {
                    data.dataString
                })?.let {
                    arrayOf(Uri.parse(it))
                }
            } else {
                null
            }

            filePathCallback?.onReceiveValue(path)
            filePathCallback = null
            return
        }

        super.onActivityResult(requestCode, resultCode, data)
    }

    /**
     * saveToFinish runs on the WebView's JavaScript thread, so the back press is posted to run on
     * the UI thread.
     */
    private val jsBridge = object : NorravioWebViewJavascriptInterface {
        @JavascriptInterface
        fun saveToFinish() {
            finishing = true
            webView.post {
                activity?.onBackPressed()
            }
        }
    }

    /**
     * Returns true when the host should let the back press through. The first press with history
     * calls goBack and returns false. Later presses return true only once the history is gone, and
     * a first press without history returns true. Before the view exists it returns false.
     */
    fun handleBackPress(): Boolean {
        if (finishing) {
            return true
        }
        if (!::webView.isInitialized) return false
        val canGoBack = webView.canGoBack()
        if (navigatedBack) {
            return !canGoBack
        }

        if (canGoBack) {
            navigatedBack = true
            webView.goBack()
            return false
        }
        return true
    }

    override fun onDestroyView() {
        super.onDestroyView()
    }
}
