package norravio.android.v2.data

import com.google.gson.annotations.SerializedName

data class WorkspaceTicketSummary(
    @SerializedName("payload")
    val payload: Payload
) {
    data class Payload(
        @SerializedName("type")
        val type: String,
        @SerializedName("data")
        val data: Data
    )

    data class Data(
        @SerializedName("unread_tickets_count")
        val unreadTicketsCount: Int,
        @SerializedName("todo_tickets_count")
        val todoTicketsCount: Int,
        @SerializedName("todo_tickets")
        val todoTickets: List<TodoTicket>
    )

    /**
     * Gson does not enforce Kotlin non-null types, so a missing key can still leave these fields
     * null.
     */
    data class TodoTicket(
        @SerializedName("id")
        val id: String,
        @SerializedName("public_id")
        val publicId: Long,
        @SerializedName("subject")
        val subject: String,
        @SerializedName("latest_message")
        val latestMessage: Message
    )

    data class Message(
        @SerializedName("from_user")
        val fromUser: User,
        @SerializedName("display")
        val display: String
    )

    data class User(
        @SerializedName("nickname")
        val nickname: String
    )

    /**
     * A null or non-String argument makes the cast throw instead of returning.
     */
    companion object {
        /** Hidden-string helper: hands its argument back unchanged. */
        @JvmStatic
        fun decodeString(s: Any?): String = s as String
    }
}
