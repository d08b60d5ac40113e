/*
 * Builds a LoginFragment whose arguments hold the team trial request, which may be null, under
 * "team_trial".
 */
package norravio.android.v2.ui.login

import android.os.Bundle
import norravio.android.v2.data.TeamTrialRequest

class TeamTrialFragmentFactory private constructor() {
    fun createFragment(data: TeamTrialRequest?): LoginFragment {
        return LoginFragment().apply {
            arguments = Bundle().apply {
                putParcelable("team_trial", data)
            }
        }
    }
}
