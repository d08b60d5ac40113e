/*
 * Handles captcha outcomes for TeamInitFragment: each outcome hides the captcha view, and only
 * success goes on to the presenter's member invite.
 */
package norravio.android.v2.ui.teaminit

import android.view.View
import norravio.android.v2.ui.signup.SignupCallbacks
import norravio.android.v2.ui.signup.TencentCaptchaView

class CaptchaCallback(
    private val captchaView: TencentCaptchaView,
    private val fragment: TeamInitFragment
) : SignupCallbacks {

    override fun onCaptchaSuccess(ticket: String?, randStr: String?) {
        captchaView.visibility = View.INVISIBLE
        // Both values are asserted non-null, so a success reported with a null ticket or randStr
        // throws.
        fragment.requirePresenter().inviteMember(ticket!!, randStr!!)
    }

    override fun onCaptchaCancel() {
        captchaView.visibility = View.INVISIBLE
    }

    override fun onCaptchaError(error: String?) {
        captchaView.visibility = View.INVISIBLE
    }
}
