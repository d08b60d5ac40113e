/*
 * Receives fingerprint library callbacks and turns them into dialog view changes plus calls to the
 * dialog's own identify listener. Success and mismatch hide the icon, show a result image and
 * recolor the status text. A mismatch also posts resetRunnable to restore the prompt. Failure
 * shows a toast and reports to the dialog 800 ms later.
 */
package norravio.android.v2.ui.fingerprint

import android.os.Handler
import android.view.View
import android.widget.ImageView
import android.widget.TextView
import androidx.core.content.ContextCompat
import com.wei.android.lib.fingerprintidentify.base.BaseFingerprint
import norravio.android.R
import norravio.android.utils.ToastUtils

class FingerprintIdentifyListener(val dialog: FingerprintDialog,
                                 val resetRunnable: Runnable)
    : BaseFingerprint.IdentifyListener {
    override fun onSucceed() {
        dialog.findViewById<ImageView?>(R.id.fingerprint_result)?.setImageResource(
                R.drawable.ic_fingerprint_success)
        // INVISIBLE, unlike GONE, keeps the icon's space in the layout.
        dialog.findViewById<ImageView?>(R.id.fingerprint_icon)?.visibility = View.INVISIBLE
        dialog.findViewById<ImageView?>(R.id.fingerprint_result)?.visibility = View.VISIBLE
        dialog.findViewById<TextView?>(R.id.fingerprint_status)?.setTextColor(
                ContextCompat.getColor(dialog.context!!, R.color.success_color))
        dialog.findViewById<TextView?>(R.id.fingerprint_status)?.setText(
                R.string.fingerprint_success)
        dialog.identifyListener?.onSucceed()
    }

    override fun onFailed(isDeviceLocked: Boolean) {
        ToastUtils.show(dialog.context,
                dialog.getString(R.string.too_much_try_use_passcode_instead))
        // The toast shows at once, but the dialog's listener hears of the failure 800 ms later
        // through FingerprintFailedRunnable, which passes isDeviceLocked unchanged.
        Handler().postDelayed(FingerprintFailedRunnable(this, isDeviceLocked), 800)
    }

    override fun onNotMatch(availableTimes: Int) {
        // Unlike onSucceed, the dialog's listener is told of a mismatch before the error view is
        // drawn.
        dialog.identifyListener?.onNotMatch(availableTimes)
        dialog.findViewById<ImageView?>(R.id.fingerprint_result)?.setImageResource(
                R.drawable.ic_fingerprint_error)
        dialog.findViewById<ImageView?>(R.id.fingerprint_icon)?.visibility = View.INVISIBLE
        dialog.findViewById<ImageView?>(R.id.fingerprint_result)?.visibility = View.VISIBLE
        dialog.findViewById<TextView?>(R.id.fingerprint_status)?.setTextColor(
                ContextCompat.getColor(dialog.context!!, R.color.warning_color))
        dialog.findViewById<TextView?>(R.id.fingerprint_status)?.setText(
                R.string.fingerprint_not_match)

        // If the status view is not found, nothing is posted and the error view stays on screen.
        dialog.findViewById<TextView?>(R.id.fingerprint_status)?.postDelayed(
                resetRunnable, 800)
    }

    override fun onStartFailedByDeviceLocked() {
        dialog.identifyListener?.onStartFailedByDeviceLocked()
    }
}
