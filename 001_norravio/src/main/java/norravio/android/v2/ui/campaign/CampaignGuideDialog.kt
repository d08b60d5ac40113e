/*
 * Full-screen guide dialog, shown bottom-aligned on a transparent window. Its guide picture
 * depends on whether the stored user record has a gift-task server. Callers configure it with
 * chained setters, which onViewCreated reads once, so the setters must be called before the view
 * is created. The dialog highlights the anchor view in the guide layout, routes guide events
 * through a wrapper that dismisses the dialog on finish, and passes dismissal on to the optional
 * listener.
 */
package norravio.android.v2.ui.campaign

import android.content.DialogInterface
import android.graphics.Color
import android.graphics.drawable.ColorDrawable
import android.os.Bundle
import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import androidx.fragment.app.DialogFragment
import androidx.fragment.app.DialogFragmentEx
import norravio.android.R
import norravio.android.common.UserInfo
import norravio.android.utils.CryptoUtils

class CampaignGuideDialog : DialogFragmentEx() {
    /**
     * Optional; receives this dialog's dismiss event after the framework handles it.
     */
    private var dismissListener: DialogInterface.OnDismissListener? = null
    /**
     * When set, onViewCreated highlights this view inside the guide layout.
     */
    private var anchorView: View? = null
    /**
     * When set, is wrapped so that finishing the guide also dismisses this dialog.
     */
    private var guideListener: GuideCallback? = null

    fun setDismissListener(listener: DialogInterface.OnDismissListener?): CampaignGuideDialog {
        dismissListener = listener
        return this
    }

    fun setAnchorView(view: View?): CampaignGuideDialog {
        anchorView = view
        return this
    }

    fun setGuideListener(guideListener: GuideCallback?): CampaignGuideDialog {
        this.guideListener = guideListener
        return this
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setStyle(DialogFragment.STYLE_NORMAL, android.R.style.Theme_Black_NoTitleBar_Fullscreen)
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        // Styling and non-cancelable mode apply only when the dialog has a window. With
        // isCancelable false, back press and outside touches cannot dismiss the dialog.
        if (dialog!!.window != null) {
            dialog!!.window!!.setBackgroundDrawable(ColorDrawable(Color.TRANSPARENT))
            dialog!!.window!!.setGravity(Gravity.BOTTOM)
            isCancelable = false
        }
        return inflater.inflate(R.layout.fragment_dialog_share_wx_guide, container, false)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        val userInfo: UserInfo = UserInfo.getFromDb()
        // If the check on the gift-task server is true, the normal guide picture is used;
        // otherwise the other picture is used.
        if (CryptoUtils.isNullOrEmpty(userInfo.getGiftTaskServer())) {
            (requireView().findViewById<View>(R.id.imgShareWeChatGuidePic) as ImageView).setImageResource(
                R.drawable.pic_guide_share_wechat_normal
            )
        } else {
            (requireView().findViewById<View>(R.id.imgShareWeChatGuidePic) as ImageView).setImageResource(R.drawable.pic_guide_share_wechat)
        }
        if (anchorView != null) {
            val layout: NewbieGuideLayout? = requireView().findViewById(R.id.guideLayout)
            // Draws a rounded-rectangle highlight with corner radius 30 around the anchor. The
            // layout must contain guideLayout, or the !! throws.
            layout!!.highlightRoundRect(anchorView!!, 30f)
        }
        if (guideListener != null) {
            val layout: NewbieGuideLayout? = requireView().findViewById(R.id.guideLayout)
            // Skip is only forwarded, while finish is forwarded and then dismisses this dialog,
            // allowing state loss.
            layout!!.setGuideCallback(GuideDialogDismissingListener(guideListener!!, this))
        }
    }

    /**
     * Calls super first, then passes the same DialogInterface to the listener, if one is set.
     */
    override fun onDismiss(dialog: DialogInterface) {
        super.onDismiss(dialog)
        if (dismissListener != null) {
            dismissListener!!.onDismiss(dialog)
        }
    }

    override fun onDestroyView() {
        super.onDestroyView()
    }
}
