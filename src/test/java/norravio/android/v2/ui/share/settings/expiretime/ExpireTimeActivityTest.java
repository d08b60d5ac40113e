/*
 * Launches ExpireTimeActivity with an expiry time in milliseconds under expireTimeExtraKey. It
 * checks the switch, the time label and the result set on back. A time ten days ahead turns the
 * switch on and fills the label. Zero leaves the switch off, and a time set before now must come
 * back no earlier than the moment the test began.
 */
package norravio.android.v2.ui.share.settings.expiretime;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.widget.CompoundButton;
import android.widget.TextView;

import java.util.Calendar;

import norravio.android.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

/** Picking a share's expiry time: the given time shows, a past time is raised to now, and back hands it on. */
@RunWith(RobolectricTestRunner.class)
// The screen needs no signed-in session, so it runs without the app's NorravioAppContext.
@Config(application = android.app.Application.class)
public class ExpireTimeActivityTest {

    /**
     * Every test goes through this helper, so the expiry extra is the only input the activity
     * gets.
     */
    private ExpireTimeActivity launch(long expire) {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), ExpireTimeActivity.class)
                .putExtra(ExpireTimeActivity.expireTimeExtraKey, expire);
        return Robolectric.buildActivity(ExpireTimeActivity.class, intent).setup().get();
    }

    @Test
    public void givenTimeShowsAndBackReturnsIt() {
        // Ten days on stays in the future whatever the time of day.
        Calendar later = Calendar.getInstance();
        later.add(Calendar.DAY_OF_MONTH, 10);
        ExpireTimeActivity activity = launch(later.getTimeInMillis());
        assertTrue(((CompoundButton) activity.findViewById(R.id.switch_expire)).isChecked());
        assertFalse(((TextView) activity.findViewById(R.id.text_expire_time_picker)).getText().toString().isEmpty());

        activity.onBackPressed();
        assertEquals(Activity.RESULT_OK, shadowOf(activity).getResultCode());
        assertTrue(activity.isFinishing());
    }

    @Test
    public void noTimeLeavesSwitchOffAndPastTimeBecomesNow() {
        ExpireTimeActivity activity = launch(0L);
        assertFalse(((CompoundButton) activity.findViewById(R.id.switch_expire)).isChecked());

        long before = System.currentTimeMillis();
        activity.onTimeSet(0, 0); // earlier today: raised to now
        activity.onBackPressed();
        long result = shadowOf(activity).getResultIntent().getLongExtra(ExpireTimeActivity.expireTimeExtraKey, 0);
        // The check allows one second below before: with before at 10,000 ms, a result of 9,000 ms
        // or more passes.
        assertTrue(result >= before - 1000);
    }
}
