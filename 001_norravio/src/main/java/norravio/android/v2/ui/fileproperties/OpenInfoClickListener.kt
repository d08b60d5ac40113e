/*
 * Click handler that logs an analytics event, builds a signed URL and opens it in H5Activity under
 * the object-info title.
 */
package norravio.android.v2.ui.fileproperties

import android.view.View
import norravio.android.R
import norravio.android.utils.AnalyticsLogger
import norravio.android.utils.CryptoUtils
import norravio.android.albumbackup.MediaSectionProgress
import norravio.android.v2.ui.webview.H5Activity

internal class OpenInfoClickListener(private val fragment: FilePropertiesFragment) : View.OnClickListener {
  override fun onClick(v: View?) {
    AnalyticsLogger.getInstance().logEvent("")
    val url = CryptoUtils.buildSignedUrl(MediaSectionProgress.decode(""))
    // Nothing opens when the fragment is detached and has no context.
    fragment.context?.let { H5Activity.start(it, url, fragment.getString(R.string.norravio_object_info)) }
  }
}
