/*
 * Shows a full-screen, non-cancelable privacy prompt whose text links respond to taps through
 * LinkMovementMethod. The static showIfNeeded creates the dialog, stores the caller's callback and
 * shows it. The confirm and cancel listeners later read that callback, dismiss the dialog and pass
 * true or false. Because back presses and outside taps are disabled, the user leaves the dialog
 * through those two buttons.
 */
package norravio.android.v2.ui.m

import android.os.Bundle
import android.text.method.LinkMovementMethod
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.fragment.app.FragmentManager
import androidx.fragment.app.FullScreenDialogFragmentEx
import norravio.android.R
import norravio.android.settings.GuideSettings
import norravio.android.utils.LinkTextHelper
import norravio.android.v2.ui.share.ShareMessages

class PrivacyDialogFragment : FullScreenDialogFragmentEx() {
    /**
     * Set before showing; a fragment recreated by the system starts with null here, so no result
     * is reported.
     */
    var callback: ((Boolean) -> Unit)? = null

    override fun show(manager: FragmentManager, tag: String?) {
        super.show(manager, tag)
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Blocks back and outside-tap dismissal so the user must choose confirm or cancel.
        setCancelable(false)
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        return inflater.inflate(R.layout.dialog_privacy, container)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        (this.requireView().findViewById<View>(R.id.tv_clickable) as TextView).setVisibility(View.VISIBLE)
        (this.requireView().findViewById<View>(R.id.tv_clickable) as TextView).setMovementMethod(
            LinkMovementMethod.getInstance()
        )
        LinkTextHelper.replaceUrlSpans(this.requireView().findViewById(R.id.tv_clickable))
        (this.requireView()
            .findViewById<View>(R.id.tv_confim) as TextView).setOnClickListener(PrivacyConfirmClickListener(this))
        (this.requireView()
            .findViewById<View>(R.id.tv_cancel) as TextView).setOnClickListener(PrivacyCancelClickListener(this))
    }

    override fun onDestroyView() {
        super.onDestroyView()
    }

    companion object {
        fun showIfNeeded(fm: FragmentManager?, callback: ((Boolean) -> Unit)?) {
            // The dialog is shown only when this setting returns true; a null manager skips
            // showing after the dialog is built.
            if (GuideSettings.isSplashPrivacyShown()) {
                val dialog: PrivacyDialogFragment = PrivacyDialogFragment()
                dialog.callback = callback
                dialog.show(fm ?: return, ShareMessages.H(
                    ""))
            }
        }
    }
}
