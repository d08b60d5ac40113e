/*
 * Hosts the team init flow in a single fragment container. Each creation marks team init as
 * started in DatabaseManager. The first creation builds the fragment from the TeamTrialRequest
 * carried in the launching Intent.
 */
package norravio.android.v2.ui.teaminit

import android.content.Context
import android.content.Intent
import android.os.Bundle
import norravio.android.DatabaseManager
import norravio.android.R
import norravio.android.v2.data.TeamTrialRequest
import norravio.android.widget.NSActionBarActivity

class TeamInitActivity : NSActionBarActivity() {
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_fragment_with_toolbar)
        DatabaseManager.getInstance().setTeamInitStarted(true)
        // After a configuration change the FragmentManager restores the existing fragment. Adding
        // one only when the container is empty avoids a duplicate.
        if (supportFragmentManager.findFragmentById(R.id.fragment_container) == null) {
            // The !! throws if the Intent has no request under KEY_PARCELABLE.
            val request = intent.getParcelableExtra<TeamTrialRequest>(KEY_PARCELABLE)
            supportFragmentManager.beginTransaction().add(R.id.fragment_container,
                    TeamInitFragmentFactory.newInstance(request!!)).commit()
        }
    }

    companion object {
        private val KEY_PARCELABLE = "key_parcelable"

        @JvmStatic
        fun createIntent(context: Context, request: TeamTrialRequest): Intent {
            return TeamInitIntentFactory.createIntent(context, request)
        }
    }
}
