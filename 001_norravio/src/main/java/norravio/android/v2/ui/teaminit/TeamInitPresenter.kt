/*
 * Declares the team setup actions: creating the sandbox, checking trial status and inviting
 * members, plus inherited error handling.
 */
package norravio.android.v2.ui.teaminit

import norravio.android.v2.ui.base.ErrorPresenter

interface TeamInitPresenter: ErrorPresenter {
    /**
     *  创建团队空间
     */
    fun createTeamSandbox(name: String)

    /**
     * 检查用户当前的团队试用状态
     */
    fun checkTeamTrial()

    fun inviteMember(ticket: String, email: String)
}
