/*
 * Contract for team-trial requests: three calls that may throw IOException and return a nullable
 * response, plus createFile for a Sandbox, which declares no exception and returns nothing.
 */
package norravio.android.v2.data

import java.io.IOException

interface TeamTrialDataSource {
    @Throws(IOException::class)
    fun startTeamFreeTrial(teamTrialRequest: TeamTrialRequest): StartTeamFreeTrialResponse?

    @Throws(IOException::class)
    fun inviteTeamMember(
        customTicket: String?, reusable: Boolean?,
        exp: Long?, sig: String?,
        ticket: String?, randstr: String?
    ): InviteTeamMemberResponse?

    @Throws(IOException::class)
    fun applyTrial(nickname: String, phone: String): ApplyTrialResponse?
    fun createFile(sandbox: Sandbox)
}
