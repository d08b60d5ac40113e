/*
 * Holds the url from a team-invite reply, parcelable for passing between Android components.
 */
package norravio.android.v2.data

import android.os.Parcelable
import com.google.gson.annotations.SerializedName
import kotlinx.parcelize.Parcelize

@Parcelize
data class InviteTeamMemberResponse(
    @SerializedName("url")
    val url: String
) : Parcelable
