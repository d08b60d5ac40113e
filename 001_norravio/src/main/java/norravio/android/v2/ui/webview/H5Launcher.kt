/*
 * Starts H5Activity with the URL under "address", the title and a from_wx flag as Intent extras;
 * openPage is the same call with the flag set to false.
 */
package norravio.android.v2.ui.webview

import android.content.Context
import android.content.Intent

object H5Launcher {
    @JvmStatic
    fun openPage(context: Context, url: String, title: String) {
        openPageFromWx(context, url, title, false)
    }

    @JvmStatic
    fun openPageFromWx(context: Context, url: String, title: String, fromWx: Boolean) {
        val intent = Intent(context, H5Activity::class.java)
        intent.putExtra("address", url)
        intent.putExtra("title", title)
        intent.putExtra("from_wx", fromWx)
        context.startActivity(intent)
    }
}
