/*
 * Screen callbacks the presenter drives: empty, invalid or conflicting names, network and server
 * failures, general errors and invite results.
 */
package norravio.android.v2.ui.teaminit

import norravio.android.v2.data.InviteTeamMemberResponse
import norravio.android.v2.ui.base.MessageView

interface TeamInitView2: MessageView<TeamInitPresenter> {
    fun showError(throwable: Throwable)

    fun showInviteResult(response: InviteTeamMemberResponse)

    fun showLoading()

    fun showNameConflict()
    fun showInvalidNameError()
    fun showEmptyNameError()
    fun showNetworkError()
    fun showServerError()
}
