/*
 * Shows a hint dialog with a view-now button and a close icon, each optionally backed by a
 * listener the caller supplies through the chained with-methods. Each click dismisses the dialog
 * with state loss allowed, then forwards the clicked view to the matching listener, if any. The
 * dialog draws on a transparent background and ignores back presses and outside taps.
 */
package norravio.android.v2.ui.missioncenter

import android.graphics.drawable.ColorDrawable
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import androidx.fragment.app.DialogFragmentEx
import norravio.android.R

class RedpacketMissionHintDialog : DialogFragmentEx() {
    private var viewNowListener: View.OnClickListener? = null
    private var closeListener: View.OnClickListener? = null

    /**
     * Returns this so calls chain; the click handler reads the field when clicked, so a listener
     * set later still takes effect.
     */
    fun withViewNowListener(listener: View.OnClickListener?): RedpacketMissionHintDialog {
        this.viewNowListener = listener
        return this
    }

    fun withCloseListener(listener: View.OnClickListener?): RedpacketMissionHintDialog {
        this.closeListener = listener
        return this
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        // The window styling and non-cancelable flag apply only when the dialog has a window; the
        // dialog itself must exist or this throws.
        if (this.dialog!!.window != null) {
            this.dialog!!.window!!.setBackgroundDrawable(ColorDrawable(0))
            this.setCancelable(false)
        }
        return inflater.inflate(R.layout.fragment_dialog_redpacket_mission_hint, container, false)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        (this.requireView()
            .findViewById<View>(R.id.viewNow) as TextView).setOnClickListener(object : View.OnClickListener {
            override fun onClick(v: View) {
                // Dismissing with state loss allowed avoids an exception if the click lands after
                // the fragment's state was saved.
                this@RedpacketMissionHintDialog.dismissAllowingStateLoss()
                if (this@RedpacketMissionHintDialog.viewNowListener != null) {
                    this@RedpacketMissionHintDialog.viewNowListener!!.onClick(v)
                }
            }
        })
        (this.requireView().findViewById<View>(R.id.close) as ImageView).setOnClickListener(object :
            View.OnClickListener {
            override fun onClick(v: View) {
                this@RedpacketMissionHintDialog.dismissAllowingStateLoss()
                if (this@RedpacketMissionHintDialog.closeListener != null) {
                    this@RedpacketMissionHintDialog.closeListener!!.onClick(v)
                }
            }
        })
    }

    override fun onDestroyView() {
        super.onDestroyView()
    }
}
