/*
 * Builds WXEntryActivity from an explicit intent and checks its two paths. With the boolean extra
 * "flag" set to true it stays open and shows the step text. Without that extra the activity is
 * finishing once setup returns.
 */
package norravio.android.wxapi;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Context;
import android.content.Intent;
import android.view.View;

import org.robolectric.RuntimeEnvironment;

import norravio.android.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

@RunWith(RobolectricTestRunner.class)
// The job does not need NorravioAppContext, whose start cannot run here.
@Config(application = android.app.Application.class)
public class WXEntryActivityTest {
    /**
     * Robolectric's application context, used only to address the explicit intents to the
     * activity.
     */
    private final Context context = RuntimeEnvironment.getApplication();

    @Test
    public void startedByTheAppItShowsTheStepButton() {
        Intent intent = new Intent(context, WXEntryActivity.class).putExtra("flag", true);
        WXEntryActivity activity = Robolectric.buildActivity(WXEntryActivity.class, intent).setup().get();
        assertEquals(View.VISIBLE, activity.findViewById(R.id.text_step).getVisibility());
    }

    @Test
    public void withoutTheAppsFlagItCloses() {
        Intent intent = new Intent(context, WXEntryActivity.class);
        WXEntryActivity activity = Robolectric.buildActivity(WXEntryActivity.class, intent).setup().get();
        // isFinishing is already true after setup, so the activity closes itself during its
        // start-up callbacks.
        assertTrue(activity.isFinishing());
    }
}
