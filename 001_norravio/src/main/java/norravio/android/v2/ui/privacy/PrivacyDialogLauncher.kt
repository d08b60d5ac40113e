package norravio.android.v2.ui.privacy

import androidx.fragment.app.FragmentManager
import norravio.android.settings.GuideSettings
import norravio.android.v2.data.TeamInitFile

object PrivacyDialogLauncher {

    /**
     * Show a dialog to let user confirm the privacy disclaimer. [callback] will be called to
     * notify if the dialog is finished successfully or if user chooses not to accept this policy.
     */
    fun show(manager: FragmentManager, callback: ((Boolean) -> Unit)?) {
        if (GuideSettings.showSplashPrivacy()) {
            val fragment = PrivacyDialogFragment()
            fragment.callback = callback
            fragment.show(manager, TeamInitFile.decode(""))
        }
    }
}
