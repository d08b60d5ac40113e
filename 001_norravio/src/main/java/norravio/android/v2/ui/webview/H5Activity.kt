/*
 * Shows a web page whose address and title come from intent extras, in a WebView with JavaScript,
 * DOM storage, zoom and file access on and caching off. H5WebViewClient handles link loads and
 * H5ChromeClient handles page events, and both are given this activity. File-chooser results come
 * back through onActivityResult, which hands them to filePathCallback.
 */
package norravio.android.v2.ui.webview

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.net.Uri
import android.os.Bundle
import android.view.Window
import android.webkit.ValueCallback
import android.webkit.WebSettings
import kotlinx.android.synthetic.main.activity_h5_main.*
import norravio.android.R
import norravio.android.widget.NSActionBarActivity

class H5Activity : NSActionBarActivity() {

    internal var pendingUrl: String? = null
    /**
     * Answered at most once and then cleared in onActivityResult.
     */
    internal var filePathCallback: ValueCallback<Array<Uri>>? = null

    override fun onCreate(savedInstanceState: Bundle?) {
        val url = intent.getStringExtra(EXTRA_ADDRESS)
        val title = intent.getStringExtra(EXTRA_TITLE) ?: ""

        // The no-title feature must be requested before super.onCreate and setContentView. A
        // missing or empty title hides the title bar.
        if (title.isEmpty()) {
            supportRequestWindowFeature(Window.FEATURE_NO_TITLE)
        }

        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_h5_main)

        supportActionBar?.let {
            it.setDisplayHomeAsUpEnabled(true)
            // The title is set only when an action bar exists.
            setTitle(title)
        }

        webview.settings.apply {
            javaScriptEnabled = true
            cacheMode = WebSettings.LOAD_NO_CACHE
            allowFileAccess = true
            setNeedInitialFocus(true)
            setSupportZoom(true)
            builtInZoomControls = true
            loadWithOverviewMode = true
            useWideViewPort = true
            displayZoomControls = false
            domStorageEnabled = true
        }

        webview.webChromeClient = H5ChromeClient(this)
        webview.webViewClient = H5WebViewClient(this)

        // url!! throws NullPointerException when the address extra is absent.
        webview.loadUrl(url!!)
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        // Other request codes, or results with no waiting callback, get the default handling.
        if (requestCode != REQUEST_FILE_CHOOSER || filePathCallback == null) {
            super.onActivityResult(requestCode, resultCode, data)
            return
        }

        // With RESULT_OK and no data intent, pendingUrl is used; with data, its dataString is
        // used. Either can yield null. Any other result code gives null, which the WebView
        // callback treats as no file chosen.
        val result: Array<Uri>? = if (resultCode == Activity.RESULT_OK) {
            if (data == null) {
                pendingUrl?.let {
                    arrayOf(Uri.parse(it))
                }
            } else {
                data.dataString?.let {
                    arrayOf(Uri.parse(it))
                }
            }
        } else {
            null
        }

        filePathCallback?.onReceiveValue(result)
        filePathCallback = null
    }

    companion object {
        private const val REQUEST_FILE_CHOOSER = 1

        @JvmStatic
        fun start(context: Context, url: String, title: String) {
            // start always passes fromWx = false.
            startFromWx(context, url, title, false)
        }

        @JvmStatic
        fun startFromWx(context: Context, url: String, title: String, fromWx: Boolean) {
            val intent = Intent(context, H5Activity::class.java)
            intent.putExtra(EXTRA_ADDRESS, url)
            intent.putExtra(EXTRA_TITLE, title)
            intent.putExtra(EXTRA_FROM_WX, fromWx)
            context.startActivity(intent)
        }

        const val EXTRA_ADDRESS = "address"
        const val EXTRA_TITLE = "title"
        const val EXTRA_FROM_WX = "from_wx"

        private const val TAG = "H5Activity"
    }
}
