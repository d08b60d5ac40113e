/*
 * Shows a two-step confirmation before reporting the current account. The report button becomes
 * clickable only after the checkbox is ticked. The first tap swaps the text for a notice and hides
 * the checkbox row, and only the second tap dismisses the dialog and calls the listener given to
 * setOnConfirmListener. The checkbox state survives recreation through the saved-instance bundle,
 * and onStart sizes the window to 90% of the screen width.
 */
package norravio.android.v2.ui.accountreport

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
import norravio.android.DatabaseManager
import norravio.android.R

class ReportConfirmDialog : DialogFragmentEx() {

    /**
     * Called after dismiss on the confirming tap; if setOnConfirmListener never ran, that tap only
     * closes the dialog.
     */
    private var confirmListener: View.OnClickListener? = null

    /**
     * Set true only in showConfirmNotice and never written to the bundle, so a recreated dialog
     * starts again at the first step.
     */
    private var confirmed: Boolean = false

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        dialog?.requestWindowFeature(Window.FEATURE_NO_TITLE) // 去掉标题
        if (dialog?.window != null) {
            dialog!!.window!!
                .setBackgroundDrawable(ColorDrawable(Color.TRANSPARENT)) // 背景设为透明
        }
        return inflater.inflate(R.layout.fragment_report_account_confirm_dialog, container)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        // Concatenating with EMPTY_STRING yields a String even for a null username, which would
        // then show as the text null inside the HTML hint.
        val username = EMPTY_STRING + DatabaseManager.getInstance().username + EMPTY_STRING
        requireView().findViewById<TextView>(R.id.tv_description).text = HtmlCompat.fromHtml(
            getString(R.string.report_account_confirm_hint, username),
            HtmlCompat.FROM_HTML_MODE_LEGACY
        )

        requireView().findViewById<Button>(R.id.bt_report)
            .setOnClickListener {
                // First tap (confirmed false) switches to the notice; the second dismisses before
                // notifying the listener.
                if (confirmed) {
                    dismiss()
                    confirmListener?.onClick(it)
                } else {
                    showConfirmNotice()
                }
            }

        requireView().findViewById<ImageView>(R.id.iv_close)
            .setOnClickListener { dismiss() }

        requireView().findViewById<CheckBox>(R.id.cb_report_confirm)
            .setOnCheckedChangeListener { buttonView, isChecked ->
                if (isChecked) {
                    requireView().findViewById<Button>(R.id.bt_report)
                        .setBackgroundResource(R.drawable.bg_report_clickable)
                    requireView().findViewById<Button>(R.id.bt_report)
                        .isClickable = true
                } else {
                    requireView().findViewById<Button>(R.id.bt_report)
                        .setBackgroundResource(R.drawable.bg_report_not_clickable)
                    requireView().findViewById<Button>(R.id.bt_report)
                        .isClickable = false
                }
            }
        // The listener is attached first, so restoring a checked box fires it and sets the
        // clickable background; restoring false changes nothing and fires no callback, leaving the
        // layout's default background.
        val isChecked = savedInstanceState?.getBoolean(EMPTY_STRING) ?: false
        requireView().findViewById<CheckBox>(R.id.cb_report_confirm)
            .isChecked = isChecked
        requireView().findViewById<Button>(R.id.bt_report)
            .isClickable = isChecked
    }

    override fun onSaveInstanceState(outState: Bundle) {
        super.onSaveInstanceState(outState)
        // EMPTY_STRING is the bundle key here, matching the read in onViewCreated.
        outState.putBoolean(
            EMPTY_STRING, requireView().findViewById<CheckBox>(R.id.cb_report_confirm).isChecked
        )
    }

    private fun showConfirmNotice() {
        requireView().findViewById<TextView>(R.id.tv_dialog_title).text =
            getString(R.string.notice)
        // Same hint resource, with an empty string in place of the username.
        val stringBuilder =
            getString(R.string.report_account_confirm_hint, "")
        requireView().findViewById<TextView>(R.id.tv_description).text =
            HtmlCompat.fromHtml(stringBuilder, HtmlCompat.FROM_HTML_MODE_LEGACY)
        // Hiding the row removes the checkbox, so it can no longer be unticked after the notice
        // appears.
        requireView().findViewById<LinearLayout>(R.id.ll_report_confirm).visibility =
            View.GONE
        requireView().findViewById<Button>(R.id.bt_report)
            .setBackgroundResource(R.drawable.bg_report_clickable)
        requireView().findViewById<Button>(R.id.bt_report)
            .isClickable = true
        confirmed = true
    }

    /**
     * Returns this so the call can chain directly after ReportConfirmDialogFactory.create().
     */
    fun setOnConfirmListener(listener: View.OnClickListener): ReportConfirmDialog {
        confirmListener = listener
        return this
    }

    override fun onStart() {
        super.onStart()
        if (dialog != null && activity != null) {
            if (dialog!!.window != null) {
                val displayMetrics = DisplayMetrics()
                activity!!.windowManager.defaultDisplay.getMetrics(displayMetrics)
                // Example: a 1080 px wide screen gives 1080 × 0.9 = 972 px, and toInt drops any
                // fraction.
                dialog!!.window!!.setLayout(
                    (displayMetrics.widthPixels * 0.9).toInt(), // 宽度为屏幕宽的 90%
                    // 高度自适应
                    ViewGroup.LayoutParams.WRAP_CONTENT
                )
            }
        }

    }

    companion object {
        const val EMPTY_STRING = ""
    }
}
