/*
 * Gson-mapped reply holding the "sandboxName" JSON field. It is Parcelable, so it can be passed
 * through Intents or Bundles.
 */
package norravio.android.v2.data

import android.os.Parcelable
import com.google.gson.annotations.SerializedName
import kotlinx.parcelize.Parcelize

@Parcelize
data class StartTeamFreeTrialResponse(@SerializedName("sandboxName")
                                      val sandboxName: String) : Parcelable
