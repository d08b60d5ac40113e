/*
 * Builds SignUpUserInfoActivity from its own createIntent, with null as the second argument. It
 * fills every field except the e-mail address and clicks the next-step button. The test expects
 * the empty-e-mail toast and no started activity.
 */
package norravio.android.v2.ui.signup;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.widget.EditText;

import norravio.android.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowToast;

/** The sign-up screen refuses an empty e-mail address before anything goes to the server. */
@RunWith(RobolectricTestRunner.class)
// the job needs neither NorravioAppContext nor the database, whose start can't run here
@Config(application = android.app.Application.class)
public class SignUpFormTest {

    @Test
    public void emptyEmailIsRefused() {
        SignUpUserInfoActivity activity = Robolectric.buildActivity(SignUpUserInfoActivity.class,
                SignUpUserInfoActivity.createIntent(RuntimeEnvironment.getApplication(), null)).setup().get();
        ((EditText) activity.findViewById(R.id.edit_register_email)).setText("");
        ((EditText) activity.findViewById(R.id.edit_register_password)).setText("secret1");
        ((EditText) activity.findViewById(R.id.edit_register_username)).setText("Ann");
        // Password and name are filled so the e-mail check is the only one left to fail.
        activity.findViewById(R.id.button_register_next_step).performClick();
        assertEquals(activity.getString(R.string.auth_email_empty_error), ShadowToast.getTextOfLatestToast());
        // A null next intent shows the click stopped before starting any screen.
        assertNull(shadowOf(activity).getNextStartedActivity());
    }
}
