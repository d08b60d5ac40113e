// Stand-in for the Kotlin Android Extensions synthetic properties of layout fragment_h5_base
// (kotlinx.android.synthetic, no longer served for Kotlin 2.x): each view by id through findViewById.
package kotlinx.android.synthetic.main.fragment_h5_base

import android.app.Activity
import android.view.View
import androidx.fragment.app.Fragment
import norravio.android.R

val Activity.webview: android.webkit.WebView get() = findViewById<android.webkit.WebView>(R.id.webview)!!
val Fragment.webview: android.webkit.WebView get() = requireView().findViewById<android.webkit.WebView>(R.id.webview)!!
val View.webview: android.webkit.WebView get() = findViewById<android.webkit.WebView>(R.id.webview)!!
