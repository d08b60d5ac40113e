/*
 * Shows a PromptDialog only when DirectoryStateHolder.canShowPrompt() allows it, and passes the
 * optional answer callback through. Otherwise the call does nothing and the callback is never
 * invoked.
 */
package norravio.android.v2.ui.prompt

import androidx.fragment.app.FragmentManager
import norravio.android.common.DirectoryStateHolder
import norravio.android.v2.ui.share.ShareRequest

object PromptLauncher {
    fun from(fragmentManager: FragmentManager, promptAnswer: ((Boolean) -> Unit)?) {
        if (DirectoryStateHolder.canShowPrompt()) {
            val promptDialog = PromptDialog()
            promptDialog.setPromptAnswer(promptAnswer)
            promptDialog.show(fragmentManager, ShareRequest.decodeString(""))
        }
    }
}
