/*
 * Shows a full-screen guide dialog that cannot be cancelled, whose NewbieGuideLayout highlights a
 * target view and reports taps. Callers configure it with the chained setters before it is shown,
 * because onViewCreated reads targetView and guideListener only once. A target tap goes through
 * GuideDialogDismissListener, which forwards it and then dismisses this dialog. The optional
 * dismiss listener is called on every dismissal, after the framework's own handling.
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
import androidx.fragment.app.DialogFragmentEx
import norravio.android.R
import norravio.android.common.UserInfo
import norravio.android.utils.StringHelper

class GuideDialogFragment : DialogFragmentEx() {
    /**
     * These fields live only in memory, not in the arguments, so after the fragment is recreated
     * they are null and the guide has no highlight, no tap listener and no dismiss listener.
     */
    private var dismissListener: DialogInterface.OnDismissListener? = null
    private var guideListener: GuideListener? = null
    private var targetView: View? = null

    fun setDismissListener(listener: DialogInterface.OnDismissListener?): GuideDialogFragment {
        dismissListener = listener
        return this
    }

    fun setTargetView(targetView: View?): GuideDialogFragment {
        this.targetView = targetView
        return this
    }

    fun setGuideListener(guideListener: GuideListener?): GuideDialogFragment {
        this.guideListener = guideListener
        return this
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // The fullscreen no-title theme lets the guide overlay cover the whole screen.
        setStyle(STYLE_NORMAL, android.R.style.Theme_Black_NoTitleBar_Fullscreen)
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        dialog?.window?.apply {
            setBackgroundDrawable(ColorDrawable(Color.TRANSPARENT))
            setGravity(Gravity.BOTTOM)
            // Window has no such property, so this sets the fragment's isCancelable; back presses
            // and outside touches cannot cancel the dialog.
            isCancelable = false
        }
        return inflater.inflate(R.layout.fragment_dialog_view_file_guide, container, false)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // Chooses the guide picture from the stored user info: a null or empty giftTaskServer
        // selects the normal picture, and any other value selects the alternative one.
        if (StringHelper.isNullOrEmpty(UserInfo.getFromDb().giftTaskServer)) {
            view.findViewById<ImageView>(R.id.imgViewFileGuidePic)
                .setImageResource(R.drawable.pic_guide_view_file_normal)
        } else {
            view.findViewById<ImageView>(R.id.imgViewFileGuidePic)
                .setImageResource(R.drawable.pic_guide_view_file)
        }
        // The corner radius of 30 is in pixels, because NewbieGuideLayout passes it straight to
        // drawRoundRect.
        targetView?.also {
            view.findViewById<NewbieGuideLayout>(R.id.guideLayout)
                .highlightRoundRect(it, 30f)
        }
        guideListener?.also {
            view.findViewById<NewbieGuideLayout>(R.id.guideLayout)
                .setGuideListener(
                    GuideDialogDismissListener(it, this)
                )
        }
    }

    override fun onDismiss(dialog: DialogInterface) {
        super.onDismiss(dialog)
        dismissListener?.onDismiss(dialog)
    }
}
