package norravio.android.v2.ui.base;

import static org.junit.Assert.assertTrue;

import android.content.Intent;

import norravio.android.R;
import norravio.android.v2.ui.teamtrialsurvey.TeamTrialSurveyFragment;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

/** The container screen shows the fragment its intent names, as the welcome screen opens the trial survey. */
@RunWith(RobolectricTestRunner.class)
// the job needs neither NorravioAppContext nor the database, whose start can't run here
@Config(application = android.app.Application.class)
public class FragmentContainerActivityTest {

    @Test
    public void showsNamedFragment() {
        Intent intent = FragmentContainerActivity.Companion.createIntent(RuntimeEnvironment.getApplication(),
                TeamTrialSurveyFragment.class.getName(), null);
        FragmentContainerActivity activity = Robolectric.buildActivity(FragmentContainerActivity.class, intent).setup().get();
        assertTrue(activity.getSupportFragmentManager().findFragmentById(R.id.fragment_container)
                instanceof TeamTrialSurveyFragment);
    }
}
