/*
 * Opens VerifyPhoneActivity from the intent its start helper builds, types a two-digit number and
 * presses resend. It then expects the latest toast to carry the invalid-number message from
 * resources.
 */
package norravio.android.v2.ui.verifyphone;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.widget.EditText;

import norravio.android.R;
import norravio.android.VerifyPhoneActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowToast;

/** The verify-phone screen refuses a malformed number before asking for a code. */
@RunWith(RobolectricTestRunner.class)
// the job needs neither NorravioAppContext nor the database, whose start can't run here
@Config(application = android.app.Application.class)
public class VerifyPhoneFragmentTest {

    @Test
    public void malformedNumberIsRefused() {
        Activity host = Robolectric.buildActivity(Activity.class).setup().get();
        // The integer goes into the intent the helper starts; this test checks only that the
        // activity built from that intent refuses a bad number.
        VerifyPhoneActivity.start(host, 1);
        Intent intent = shadowOf(host).getNextStartedActivity();
        VerifyPhoneActivity activity = Robolectric.buildActivity(VerifyPhoneActivity.class, intent).setup().get();
        ((EditText) activity.findViewById(R.id.edittext_verifyphone_number)).setText("12");
        activity.findViewById(R.id.button_verifyphone_resend).performClick();
        // The toast is compared with the resource string rather than a literal, so the test holds
        // in any locale.
        assertEquals(activity.getString(R.string.verifyphone_invalid_chinese_phone_message),
                ShadowToast.getTextOfLatestToast());
    }
}
