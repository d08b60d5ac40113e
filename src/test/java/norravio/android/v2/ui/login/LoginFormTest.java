package norravio.android.v2.ui.login;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.widget.EditText;

import norravio.android.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowToast;

/** The login screen refuses an empty e-mail address before anything goes to the server. */
@RunWith(RobolectricTestRunner.class)
// the job needs neither NorravioAppContext nor the database, whose start can't run here
@Config(application = android.app.Application.class)
public class LoginFormTest {

    @Test
    public void emptyEmailIsRefused() {
        // started as the welcome screen starts it
        LoginActivity activity = Robolectric.buildActivity(LoginActivity.class,
                new Intent(RuntimeEnvironment.getApplication(), LoginActivity.class)).setup().get();
        ((EditText) activity.findViewById(R.id.emailEt)).setText("");
        ((EditText) activity.findViewById(R.id.passwordEt)).setText("secret1");
        activity.findViewById(R.id.button_welcome_sign_in).performClick();
        assertEquals(activity.getString(R.string.auth_email_empty_error), ShadowToast.getTextOfLatestToast());
        assertNull(shadowOf(activity).getNextStartedActivity());
    }
}
