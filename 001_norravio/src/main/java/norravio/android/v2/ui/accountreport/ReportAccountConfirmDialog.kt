/*
 * Shows a two-step account report confirmation. The report button becomes usable once the checkbox
 * is ticked, and its first press swaps the content to a confirmed notice. Its second press
 * dismisses the dialog and calls the listener given through setOnConfirmListener. The tick state
 * survives recreation through the saved bundle, and onStart widens the window to 90 percent of the
 * screen.
 */
package norravio.android.v2.ui.accountreport

import android.annotation.SuppressLint
import android.graphics.Color
import android.graphics.drawable.ColorDrawable
import android.os.Bundle
import android.util.DisplayMetrics
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.Window
import android.widget.Button
import android.widget.CheckBox
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import androidx.core.text.HtmlCompat
import androidx.fragment.app.DialogFragmentEx
import norravio.android.AppSession
import norravio.android.R

/**
 * 确认注销弹窗
 */
@SuppressLint("CutPasteId")
class ReportAccountConfirmDialog : DialogFragmentEx() {

    /**
     * Called with the clicked button after the second press dismisses the dialog; if
     * setOnConfirmListener was never called it stays null, and that press only dismisses.
     */
    private var onConfirmListener: View.OnClickListener? = null

    /**
     * False until the first report press runs showConfirmedState; it decides whether a press
     * advances the flow or finishes it.
     */
    private var confirmed = false

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?,
                                    savedInstanceState: Bundle?): View? {
        // These window features are set before the layout is inflated, so no title bar or default
        // background shows around the layout.
        dialog?.requestWindowFeature(Window.FEATURE_NO_TITLE)
        dialog?.window?.setBackgroundDrawable(ColorDrawable(Color.TRANSPARENT))

        return inflater.inflate(R.layout.fragment_report_account_confirm_dialog, container)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        val username = AppSession.getInstance().displayName
        val profileStyledTextUsername = "$username"


        val hint = getString(R.string.report_account_confirm_hint, profileStyledTextUsername)
        val tvDesc = requireView().findViewById<TextView>(R.id.tv_description)
        tvDesc.text = HtmlCompat.fromHtml(hint, HtmlCompat.FROM_HTML_MODE_LEGACY)

        requireView().findViewById<Button>(R.id.bt_report).setOnClickListener {
            if (confirmed) {
                dismiss()
                onConfirmListener?.onClick(it)
            } else {
                showConfirmedState()
            }
        }

        requireView().findViewById<ImageView>(R.id.iv_close).setOnClickListener { dismiss() }

        // Ticking the box enables the report button and gives it the clickable background;
        // unticking reverts both, so the first step cannot start while the box is unticked.
        requireView().findViewById<CheckBox>(R.id.cb_report_confirm)
                .setOnCheckedChangeListener { _, isChecked ->
                    if (isChecked) {
                        requireView().findViewById<Button>(R.id.bt_report).setBackgroundResource(R.drawable.bg_report_clickable)
                        requireView().findViewById<Button>(R.id.bt_report).isClickable = true
                    } else {
                        requireView().findViewById<Button>(R.id.bt_report).setBackgroundResource(R.drawable.bg_report_not_clickable)
                        requireView().findViewById<Button>(R.id.bt_report).isClickable = false
                    }
                }

        // A fresh dialog defaults to unticked. Assigning the value the box already has does not
        // fire the change listener, and setOnClickListener above already made the button
        // clickable. So clickability is set directly on the next line, which turns the button off
        // in that case.
        val checkState = savedInstanceState?.getBoolean(KEY_CHECKED) ?: false
        requireView().findViewById<CheckBox>(R.id.cb_report_confirm).isChecked = checkState
        requireView().findViewById<Button>(R.id.bt_report).isClickable = checkState
    }

    override fun onSaveInstanceState(outState: Bundle) {
        super.onSaveInstanceState(outState)
        // Only the tick state goes into the bundle; it is read from the view while the view still
        // exists.
        val checkState = requireView().findViewById<CheckBox>(R.id.cb_report_confirm).isChecked
        outState.putBoolean(KEY_CHECKED, checkState)
    }

    /**
     * 二次确认展示，把dialog内的内容置成二次确认状态
     */
    private fun showConfirmedState() {
        requireView().findViewById<TextView>(R.id.tv_dialog_title).text = getString(R.string.notice)

        // The hint is rebuilt with an empty name argument, so the second screen shows the text
        // without the display name.
        val hint = getString(R.string.report_account_confirm_hint, "")
        val tvDesc = requireView().findViewById<TextView>(R.id.tv_description)
        tvDesc.text = HtmlCompat.fromHtml(hint, HtmlCompat.FROM_HTML_MODE_LEGACY)

        requireView().findViewById<LinearLayout>(R.id.ll_report_confirm).visibility = View.GONE

        // The checkbox row is now hidden, so the button is made usable here instead of through the
        // tick listener.
        requireView().findViewById<Button>(R.id.bt_report).setBackgroundResource(R.drawable.bg_report_clickable)
        requireView().findViewById<Button>(R.id.bt_report).isClickable = true

        confirmed = true
    }

    /**
     * Returns the dialog itself so the call can be chained onto createDialog().
     */
    fun setOnConfirmListener(onConfirmListener: View.OnClickListener): ReportAccountConfirmDialog {
        this.onConfirmListener = onConfirmListener

        return this
    }

    override fun onStart() {
        super.onStart()
        val dialog = dialog ?: return
        val activity = activity ?: return
        val window = dialog.window ?: return
        val size = DisplayMetrics()
        val display = activity.windowManager.defaultDisplay
        display.getMetrics(size)
        val width = size.widthPixels
        // For example, a 1080-pixel-wide display gives a 972-pixel-wide window; the height follows
        // the content.
        window.setLayout((width * 0.9).toInt(), ViewGroup.LayoutParams.WRAP_CONTENT)
    }

    companion object {
        private const val KEY_CHECKED = ""

        const val DEFAULT_TAG = ""
    }

}
