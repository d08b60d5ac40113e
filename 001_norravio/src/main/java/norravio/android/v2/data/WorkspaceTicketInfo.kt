/*
 * Describes a workspace's ticket state: unread and to-do counts with to-do summaries when
 * available, otherwise flags for login, team and workspace membership.
 */
package norravio.android.v2.data

sealed interface WorkspaceTicketInfo {

    data class Available(
            val unreadTicketsCount: Int,
            val todoTicketsCount: Int,
            val todoTickets: List<WorkspaceTicketSummary.TodoTicket>,
    ) : WorkspaceTicketInfo

    data class Unavailable(
            val isLogin: Boolean = false,
            val isInTeam: Boolean = false,
            val isInWorkspace: Boolean = false,
    ) : WorkspaceTicketInfo
}
