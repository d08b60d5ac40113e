/*
 * Mutable, Parcelable holder for the fields of a team trial request. Every field defaults to null,
 * so it can be created empty and filled in step by step.
 */
package norravio.android.v2.data

import android.os.Parcelable
import kotlinx.parcelize.Parcelize

@Parcelize
data class TeamTrialRequest(var jobId: String? = null,
                            var signature: String? = null,
                            var nickname: String? = null,
                            var phone: String? = null,
                            var passcode: String? = null,
                            var company: String? = null) : Parcelable
