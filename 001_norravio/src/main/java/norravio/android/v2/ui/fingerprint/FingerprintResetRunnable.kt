/*
 * Puts the fingerprint dialog back into its prompt state: the result image is removed, the icon is
 * shown, and the status text shows the touch hint in the hint color.
 */
package norravio.android.v2.ui.fingerprint

import android.view.View
import android.widget.ImageView
import android.widget.TextView
import androidx.core.content.ContextCompat
import norravio.android.R

internal class FingerprintResetRunnable(private val dialog: FingerprintDialog) : Runnable {
    override fun run() {
        // GONE, not INVISIBLE, so the result image takes no space until the next result.
        dialog.findViewById<ImageView?>(R.id.fingerprint_result)?.visibility = View.GONE
        dialog.findViewById<ImageView?>(R.id.fingerprint_icon)?.visibility = View.VISIBLE
        dialog.findViewById<TextView?>(R.id.fingerprint_status)?.setTextColor(
                ContextCompat.getColor(dialog.context!!, R.color.hint_color))
        dialog.findViewById<TextView?>(R.id.fingerprint_status)?.setText(
                R.string.fingerprint_touch_hint)
    }
}
