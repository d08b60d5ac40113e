/*
 * Shows a success dialog with no title and a transparent window background. Its single OK button
 * dismisses it and then calls an optional listener. A caller sets that listener with setOkListener
 * before showing, and onStart widens the window to most of the screen.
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
import android.view.WindowManager
import android.widget.Button
import androidx.fragment.app.DialogFragmentEx
import norravio.android.R

class ReportSucceedDialog : DialogFragmentEx(){

  internal var okListener: View.OnClickListener? = null

  override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?,
                            savedInstanceState: Bundle?): View? {
    // Runs before inflation so that the dialog window shows no title bar.
    requireDialog().requestWindowFeature(Window.FEATURE_NO_TITLE)
    if (requireDialog().window != null) {
      requireDialog().window!!.setBackgroundDrawable(ColorDrawable(Color.TRANSPARENT))
    }
    return inflater.inflate(R.layout.fragment_dialog_report_succeed, container)
  }

  override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
    super.onViewCreated(view, savedInstanceState)
    requireView().findViewById<Button>(R.id.bt_ok).setOnClickListener(DialogOkClickListener(this))
  }

  /**
   * Returns this so the call can be chained between the factory's create and show.
   */
  fun setOkListener(listener: View.OnClickListener): ReportSucceedDialog {
    this.okListener = listener
    return this
  }

  override fun onStart() {
    super.onStart()
    if (dialog != null  && activity != null) {
      val width = requireDialog().window
      if (width != null) {
        val metrics = DisplayMetrics()
        requireActivity().windowManager.defaultDisplay.getMetrics(metrics)
        // The width is 90 percent of the display width, so 1080 px gives 972 px, and the height
        // wraps the content.
        requireDialog().window!!.setLayout((metrics.widthPixels * 0.9).toInt(),
            WindowManager.LayoutParams.WRAP_CONTENT)
      }
    }
  }

  override fun onDestroyView() {
    super.onDestroyView()
  }


  companion object {

    /**
     * Lets callers reach ReportSucceedDialogFactory through the dialog class itself.
     */
    @JvmField
    val factory = ReportSucceedDialogFactory
  }
}
