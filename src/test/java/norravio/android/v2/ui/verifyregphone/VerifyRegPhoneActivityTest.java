/*
 * Walks the phone step of sign-up. VerifyRegPhoneActivity.start is called with a fragment attached
 * to a FragmentHostActivity, so the intent it starts is read from that host activity. The activity
 * built from that intent is submitted twice with a two-digit number. The first submit, with the
 * privacy box unchecked, must show the privacy toast. The second, after the box is checked, must
 * show the invalid-number toast, which shows that the privacy check runs before the number check.
 */
package norravio.android.v2.ui.verifyregphone;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.widget.CheckBox;
import android.widget.EditText;

import androidx.fragment.app.Fragment;

import norravio.android.R;
import norravio.android.connection.CaptchaResponse;
import norravio.android.fragment.FragmentHostActivity;
import norravio.android.v2.ui.signup.SignUpInfo;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowToast;

/** The phone step of sign-up: nothing goes on before the privacy policy is accepted, then the number is checked. */
@RunWith(RobolectricTestRunner.class)
// the job needs neither NorravioAppContext nor the database, whose start can't run here
@Config(application = android.app.Application.class)
public class VerifyRegPhoneActivityTest {

    @Test
    public void submitWaitsForPrivacyThenRefusesAMalformedNumber() {
        FragmentHostActivity host = Robolectric.buildActivity(FragmentHostActivity.class).setup().get();
        Fragment signUp = new Fragment();
        // commitNow attaches the fragment at once, so it has a host activity to start from when
        // start is called on the next line.
        host.getSupportFragmentManager().beginTransaction().add(signUp, "sign_up").commitNow();
        // Only the phone number typed later drives the asserted outcomes; the sign-up details just
        // have to be present in the intent.
        VerifyRegPhoneActivity.start(signUp, new SignUpInfo("bob@example.com", "secret1", "Bob",
                new CaptchaResponse(), null)); // as the sign-up screen starts it
        Intent intent = shadowOf(host).getNextStartedActivity();
        VerifyRegPhoneActivity activity = Robolectric.buildActivity(VerifyRegPhoneActivity.class, intent).setup().get();

        ((EditText) activity.findViewById(R.id.edittext_verifyphone_number)).setText("12");
        activity.findViewById(R.id.button_verifyphone_submit).performClick();
        // The number is malformed here too, yet the privacy message wins, so the agreement is
        // checked first.
        assertEquals(activity.getString(R.string.require_agree_privacy), ShadowToast.getTextOfLatestToast());

        ((CheckBox) activity.findViewById(R.id.agree_check)).setChecked(true);
        activity.findViewById(R.id.button_verifyphone_submit).performClick();
        assertEquals(activity.getString(R.string.verifyphone_invalid_chinese_phone_message),
                ShadowToast.getTextOfLatestToast());
    }
}
