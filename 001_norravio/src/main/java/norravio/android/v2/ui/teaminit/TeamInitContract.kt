/*
 * Declares the callbacks a team init screen provides on top of BaseView2: loading, empty, content
 * and error states, invite results, and network errors with retry.
 */
package norravio.android.v2.ui.teaminit

import norravio.android.v2.data.InviteTeamMemberResponse
import norravio.android.v2.ui.base.BaseView2

internal interface TeamInitContract :
        BaseView2<TeamInitView> {
    fun showLoading()
    fun hideLoading()
    fun showEmptyState()
    fun showContent()
    fun showError(throwable: Throwable)
    fun showInviteResult(response: InviteTeamMemberResponse)
    fun onNetworkError()
    fun onRetry()
}
