/*
 * Non-cancelable full-screen dialog that shows a text with clickable links. Confirming marks the
 * privacy splash as hidden, dismisses the dialog and reports true to the callback. Declining
 * dismisses it and reports false.
 */
package norravio.android.v2.ui.privacy

import android.os.Bundle
import android.text.method.LinkMovementMethod
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.fragment.app.FullScreenDialogFragmentEx
import norravio.android.R
import norravio.android.settings.GuideSettings
import norravio.android.utils.LinkTextHelper

class PrivacyDialogFragment : FullScreenDialogFragmentEx() {
    /**
     * Must be set before showing, or the result is dropped.
     */
    var callback: ((Boolean) -> Unit)? = null

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Back presses and outside taps cannot close it, so only the two buttons end the dialog
        // and call back.
        isCancelable = false
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        return inflater.inflate(R.layout.dialog_privacy, container)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        requireView().findViewById<TextView>(R.id.tv_clickable).apply {
            visibility = View.VISIBLE
            movementMethod = LinkMovementMethod.getInstance()
        }
        LinkTextHelper.replaceUrlSpans(requireView().findViewById<TextView>(R.id.tv_clickable))
        requireView().findViewById<TextView>(R.id.tv_confim).setOnClickListener {
            // Stored before the callback runs, so any code the callback starts already sees the
            // prompt as accepted.
            GuideSettings.hideSplashPrivacy()
            dismiss()
            callback?.invoke(true)
        }
        requireView().findViewById<TextView>(R.id.tv_cancel).setOnClickListener {
            dismiss()
            callback?.invoke(false)
        }
    }
}
