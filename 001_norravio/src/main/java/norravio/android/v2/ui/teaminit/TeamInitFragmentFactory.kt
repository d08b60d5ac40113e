/*
 * Creates a TeamInitFragment that carries the trial request as its argument.
 */
package norravio.android.v2.ui.teaminit

import android.os.Bundle
import norravio.android.v2.data.TeamTrialRequest

object TeamInitFragmentFactory {
    fun newInstance(request: TeamTrialRequest): TeamInitFragment {
        val bundle = Bundle().apply {
            // Must match KEY_PARCELABLE, which TeamInitFragment reads in onViewCreated.
            putParcelable("key_parcelable", request)
        }
        val fragment = TeamInitFragment().apply { arguments = bundle }
        return fragment
    }
}
