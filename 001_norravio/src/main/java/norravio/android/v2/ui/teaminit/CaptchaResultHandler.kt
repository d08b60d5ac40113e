/*
 * Handles captcha outcomes for team init. Every outcome hides the captcha view, and only success
 * submits the code through the fragment's view.
 */
package norravio.android.v2.ui.teaminit

import android.view.View
import norravio.android.v2.ui.signup.CaptchaCallback
import norravio.android.v2.ui.signup.TencentCaptchaView

internal class CaptchaResultHandler(private val captchaView: TencentCaptchaView, private val fragment: TeamInitFragment) : CaptchaCallback {
    /**
     * Throws if either value arrives null, and the cast fails unless teamInitView is a
     * TeamInitView.
     */
    override fun onCaptchaSuccess(ticket: String?, randStr: String?) {
        captchaView.visibility = View.INVISIBLE
        (fragment.teamInitView as TeamInitView).submitCode(ticket!!, randStr!!)
    }

    override fun onCaptchaFailed() {
        captchaView.visibility = View.INVISIBLE
    }

    override fun onCaptchaError(reason: String?) {
        captchaView.visibility = View.INVISIBLE
    }
}
