/*
 * Full-screen transparent overlay that guides the user to the share menu. It picks a guide picture
 * based on the user's gift task server. It highlights a rounded square at the right end of the
 * action bar. It passes guide finish and skip events to an optional GuideCallback. Both callbacks
 * are set through chainable setters, and setListener must run before the view is created for the
 * guide to use it.
 */
package norravio.android.v2.ui.campaign

import android.content.DialogInterface
import android.graphics.Color
import android.graphics.drawable.ColorDrawable
import android.os.Bundle
import android.util.DisplayMetrics
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.Window
import android.widget.ImageView
import androidx.fragment.app.DialogFragmentEx
import norravio.android.R
import norravio.android.common.UserInfo
import norravio.android.utils.CryptoUtils
import norravio.android.utils.UiUtils

class ShareMenuGuideDialog : DialogFragmentEx() {
  private var dismissListener: DialogInterface.OnDismissListener? = null
  private var listener: GuideCallback? = null

  override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
    // Requesting no title has to happen before the dialog content is set, which is why it runs
    // here before inflating.
    dialog!!.requestWindowFeature(Window.FEATURE_NO_TITLE)
    if (dialog!!.window != null) {
      dialog!!.window!!.setBackgroundDrawable(ColorDrawable(Color.TRANSPARENT))
    }
    return inflater.inflate(R.layout.fragment_dialog_share_menu_guide, container, false)
  }

  override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
    super.onViewCreated(view, savedInstanceState)
    val userInfo = UserInfo.getFromDb()
    // An empty gift task server selects the normal picture; any other value selects the
    // alternative one.
    if (CryptoUtils.isNullOrEmpty(userInfo.giftTaskServer)) {
      requireView().findViewById<ImageView>(R.id.imgShareMenuGuidePic).setImageResource(R.drawable.pic_guide_share_menu_normal)
    } else {
      requireView().findViewById<ImageView>(R.id.imgShareMenuGuidePic).setImageResource(R.drawable.pic_guide_share_menu)
    }

    val activity = activity!!
    val windowManager = activity.windowManager
    val dm = DisplayMetrics()
    windowManager.defaultDisplay.getMetrics(dm)
    val screenWidth = dm.widthPixels
    // Reads the theme's action bar height, falling back to 0 if the attribute is missing. The
    // TypedArray is recycled right after the read.
    val actionBarHeight = context!!.theme
      .obtainStyledAttributes(intArrayOf(android.R.attr.actionBarSize))
      .run {
        getDimension(0, 0f).toInt().also { recycle() }
      }
    val diameter = UiUtils.dpToPx(40f)
    // Centres the highlight square vertically in the action bar. Example: with a 168px bar, a
    // 120px diameter and a 1080px-wide screen, y is 24 and the rect spans x 960..1080 and y
    // 24..144, with corner radius 20.
    val y = (actionBarHeight - diameter) / 2
    requireView().findViewById<NewbieGuideLayout>(R.id.guideLayout)
      .highlightRect(screenWidth.toFloat() - diameter, y.toFloat(), screenWidth.toFloat(), (y + diameter).toFloat(), 20f)

    // Only wired when setListener ran before this point; a later call never reaches the layout.
    listener?.let {
      requireView().findViewById<NewbieGuideLayout>(R.id.guideLayout)
        .setGuideCallback(FragmentDismissingGuideListener(it, this))
    }
  }

  override fun onStart() {
    super.onStart()
    val dialog = dialog!!
    val window = dialog.window
    val params = window?.attributes
    // The window dim is zeroed and the window is stretched to full screen. This makes the
    // highlight coordinates, which are measured from the screen width, line up with the window's
    // own pixels.
    params?.dimAmount = 0.0f
    dialog.window?.attributes = params
    dialog.window!!.setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT)
  }

  override fun onDismiss(dialog: DialogInterface) {
    super.onDismiss(dialog)
    dismissListener?.onDismiss(dialog)
  }

  override fun onDestroyView() {
    super.onDestroyView()
  }

  fun setListener(listener: GuideCallback?): ShareMenuGuideDialog {
    this.listener = listener
    return this
  }

  fun setDismissListener(listener: DialogInterface.OnDismissListener?): ShareMenuGuideDialog {
    dismissListener = listener
    return this
  }
}
