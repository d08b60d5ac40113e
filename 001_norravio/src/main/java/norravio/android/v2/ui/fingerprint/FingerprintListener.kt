/*
 * Turns identification callbacks into on-screen feedback: each one updates the dialog's cached
 * result icon, fingerprint icon and status text, then forwards to the dialog's identifyListener if
 * one is set. On a mismatch the error state is shown and hintResetTask runs 800 ms later on the
 * status view to restore the prompt. On final failure a toast appears and the failure is forwarded
 * after the same delay.
 */
package norravio.android.v2.ui.fingerprint

import android.os.Handler
import android.view.View
import android.widget.ImageView
import android.widget.TextView

import androidx.core.content.ContextCompat

import com.wei.android.lib.fingerprintidentify.base.BaseFingerprint

import norravio.android.R
import norravio.android.utils.UiUtils

class FingerprintListener(private val dialog: FingerprintDialogFragment, private val hintResetTask: Runnable) :
    BaseFingerprint.IdentifyListener {
  override fun onSucceed() {
    dialog.findCachedViewById<ImageView>(R.id.fingerprint_result)?.let {
      it.setImageResource(R.drawable.ic_fingerprint_success)
    }
    dialog.findCachedViewById<ImageView>(R.id.fingerprint_icon)?.let {
      it.visibility = View.INVISIBLE
    }
    dialog.findCachedViewById<ImageView>(R.id.fingerprint_result)?.let {
      it.visibility = View.VISIBLE
    }
    dialog.findCachedViewById<TextView>(R.id.fingerprint_status)?.let {
      it.setTextColor(ContextCompat.getColor(dialog.context!!, R.color.success_color))
    }
    dialog.findCachedViewById<TextView>(R.id.fingerprint_status)
        ?.let { it.setText(R.string.fingerprint_success) }
    // Forwarded only after the success state is drawn.
    dialog.identifyListener?.onSucceed()
  }

  override fun onFailed(isDeviceLocked: Boolean) {
    UiUtils.showTextToast(dialog.context, dialog.getString(R.string.too_much_try_use_passcode_instead))
    // The caller is notified 800 ms after the toast is shown, not at once.
    Handler().postDelayed({
      dialog.identifyListener?.onFailed(isDeviceLocked)
    }, 800)
  }

  override fun onNotMatch(availableTimes: Int) {
    // Unlike onSucceed, the caller is notified before the error state is drawn; availableTimes is
    // passed through unchanged.
    dialog.identifyListener?.onNotMatch(availableTimes)
    dialog.findCachedViewById<ImageView>(R.id.fingerprint_result)?.let {
      it.setImageResource(R.drawable.ic_fingerprint_error)
    }
    dialog.findCachedViewById<ImageView>(R.id.fingerprint_icon)?.let {
      it.visibility = View.INVISIBLE
    }
    dialog.findCachedViewById<ImageView>(R.id.fingerprint_result)?.let {
      it.visibility = View.VISIBLE
    }
    dialog.findCachedViewById<TextView>(R.id.fingerprint_status)?.let {
      it.setTextColor(ContextCompat.getColor(dialog.context!!, R.color.warning_color))
    }
    dialog.findCachedViewById<TextView>(R.id.fingerprint_status)
        ?.let { it.setText(R.string.fingerprint_not_match) }
    dialog.findCachedViewById<TextView>(R.id.fingerprint_status)?.let {
      // If the status view is not found, no reset is scheduled and the error state stays on
      // screen.
      it.postDelayed(hintResetTask, 800)
    }
  }

  override fun onStartFailedByDeviceLocked() {
    // Only forwarded; the dialog's views are left unchanged.
    dialog.identifyListener?.onStartFailedByDeviceLocked()
  }
}
