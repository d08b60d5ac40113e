/*
 * Handles a failed upload. It prints the stack trace, hides the fragment's progress bar if a view
 * exists, and then reports the failure. Network-level exceptions open a network-error dialog.
 * RequestException flags are checked in a fixed order to pick a specific toast. Any other
 * throwable shows the generic upload-failed toast.
 */
package norravio.android.v2.ui.albumgallery

import android.view.View
import android.widget.ProgressBar
import norravio.android.R
import norravio.android.common.exceptions.ConnectionException
import norravio.android.common.exceptions.RequestException
import norravio.android.fragment.NetworkErrorDialogFragment
import norravio.android.utils.ToastUtils
import java.net.ConnectException
import java.net.SocketTimeoutException
import java.net.UnknownHostException
import rx.functions.Action1

internal class UploadErrorHandler<T>(private val fragment: GalleryFragment) : Action1<Throwable?> {
    override fun call(throwable: Throwable?) {
        // Expects a non-null throwable; a null one throws NullPointerException before the progress
        // bar is touched.
        throwable!!.printStackTrace()
        val view: View? = fragment.view
        val progressBar: ProgressBar? = view?.findViewById(R.id.progress)
        progressBar?.visibility = View.GONE
        when (throwable) {
            is UnknownHostException,
            is ConnectException,
            is ConnectionException,
            is SocketTimeoutException -> {
                // Shown through the fragment's parent fragment manager, with no tag.
                NetworkErrorDialogFragment.newInstance().show(fragment.parentFragmentManager, null)
            }
            is RequestException -> {
                // The first matching flag wins. A request that is both unauthorized and out of
                // traffic shows only the permission toast. A request with no flag set falls
                // through to the generic failure toast.
                if (throwable.isUnthorized || throwable.isSandboxDenied || throwable.isObjectNotFound) {
                    ToastUtils.showToast(fragment.context, R.string.no_permission_or_objectnotfound)
                } else if (throwable.isTrafficRateExhausted) {
                    ToastUtils.showToast(fragment.context, R.string.traffic_rate_exhausted_message)
                } else if (throwable.isStorageSpaceExhausted) {
                    ToastUtils.showToast(fragment.context, R.string.storage_space_exhausted_message)
                } else {
                    ToastUtils.showToast(fragment.context, R.string.upload_photo_failed)
                }
            }
            else -> {
                ToastUtils.showToast(fragment.context, R.string.upload_photo_failed)
            }
        }
    }
}
