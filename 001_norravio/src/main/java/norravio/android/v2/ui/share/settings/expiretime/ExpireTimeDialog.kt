/*
 * Shows a TimePicker inside an AlertDialog and reports the chosen hour and minute to the host,
 * which onAttach requires to be a TimeSetListener. newInstance puts the starting hour and minute
 * into the arguments. On a fresh start, onViewCreated reads the arguments under KEY_HOUR and
 * KEY_MINUTE and pushes them into the picker through setHour and setMinute. Confirm sends the
 * picker's values to the listener, and cancel only closes the dialog.
 */
package norravio.android.v2.ui.share.settings.expiretime

import android.app.Dialog
import android.content.Context
import android.os.Build
import android.os.Bundle
import android.view.View
import android.widget.TimePicker
import androidx.appcompat.app.AlertDialog
import androidx.fragment.app.DialogFragmentEx
import norravio.android.R
import norravio.android.v2.ui.previewfile.webview.PreviewItem

/**
 * 过期时间对话框选择
 */
class ExpireTimeDialog : DialogFragmentEx() {
    /**
     * Set only in onAttach. While it is null, confirm reports nothing.
     */
    internal var listener: TimeSetListener? = null
    override fun onAttach(context: Context) {
        super.onAttach(context)
        // A host that is not a TimeSetListener fails at once with ClassCastException, and the
        // message names both the context and the interface.
        if (context is TimeSetListener) {
            listener = context as TimeSetListener?
        } else {
            throw ClassCastException(
                context.toString() + PreviewItem.unmask(
                    ""
                ) + TimeSetListener::class.java.toString()
            )
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Keeps the current theme and only drops the title.
        setStyle(STYLE_NO_TITLE, theme)
    }

    override fun onCreateDialog(savedInstanceState: Bundle?): Dialog {
        val context: Context? = getContext()
        val pickerView = TimePicker(context)
        // The id lets setHour and setMinute find this picker again with findViewById on the
        // fragment's view.
        pickerView.setId(R.id.timePicker)
        return AlertDialog.Builder(getContext()!!)
            .setView(pickerView)
            .setPositiveButton(R.string.confirm) { dialog, which ->
                if (listener != null) {
                    // API 23 and up read the hour and minute properties. Older versions fall back
                    // to the currentHour and currentMinute getters.
                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                        listener!!.onTimeSet(pickerView.hour, pickerView.minute)
                    } else {
                        val hour = pickerView.currentHour
                        val minute = pickerView.currentMinute
                        listener!!.onTimeSet(hour, minute)
                    }
                }
            }
            .setNegativeButton(R.string.cancel) { dialog, which -> }
            .create()
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // Skipped when state is restored, so a recreated dialog does not push the arguments into
        // the picker a second time.
        if (savedInstanceState == null) {
            setHour(arguments!!.getInt(KEY_HOUR))
            setMinute(arguments!!.getInt(KEY_MINUTE))
        }
    }

    override fun onDestroyView() {
        super.onDestroyView()
    }

    private fun setHour(hour: Int) {
        // With no fragment view the method returns and the value is not applied. The same holds in
        // setMinute.
        val view = getView() ?: return
        val pickerView = view.findViewById<TimePicker>(R.id.timePicker)
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            pickerView!!.hour = hour
        } else {
            pickerView!!.currentHour = hour
        }
    }

    private fun setMinute(minute: Int) {
        val view = getView() ?: return
        val pickerView = view.findViewById<TimePicker>(R.id.timePicker)
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            pickerView!!.minute = minute
        } else {
            pickerView!!.currentMinute = minute
        }
    }

    companion object {
        private const val KEY_HOUR = ""
        private const val KEY_MINUTE = ""

        /**
         * newInstance(18, 30) gives a dialog whose arguments hold 18 under extra.HOUR and 30 under
         * extra.MINUTE. The caller still has to show it.
         */
        fun newInstance(hour: Int, minute: Int): ExpireTimeDialog {
            val arguments = Bundle()
            arguments.putInt("extra.HOUR", hour)
            arguments.putInt("extra.MINUTE", minute)
            val expireTimeDialog = ExpireTimeDialog()
            expireTimeDialog.arguments = arguments
            return expireTimeDialog
        }
    }
}
