package norravio.android.v2.ui.teaminit

import rx.SingleSubscriber

/**
 * Ends the team-trial check after the team space is made: the captcha for inviting members is shown
 * next, or the error.
 */
internal class TeamInitSingleSubscriber(private val presenter: TeamInitPresenterImpl) : SingleSubscriber<Any?>() {
    override fun onSuccess(value: Any?) {
        presenter.view.showLoading()
    }

    override fun onError(error: Throwable) {
        presenter.onError(error)
    }
}
