/*
 * Exercises the signed-out screens through their visible controls. Welcome's two buttons must
 * start sign-in and sign-up, the guide pager must open home only when it reaches page index 3,
 * sign-up must stop at a password mismatch before creating its task, and the phone check must show
 * the country returned by the country list. start builds a screen with an explicit intent through
 * its full lifecycle; the phone check is built instead from the intent its own start helper fires
 * at a bare host activity.
 */
package norravio.android;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.widget.EditText;
import android.widget.TextView;

import androidx.viewpager.widget.ViewPager;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

import norravio.android.v2.data.CountryCode;

/** The signed-out screens: welcome, the guide pages, sign-up's input check, the phone check's country choice. */
@RunWith(RobolectricTestRunner.class)
// the job needs neither NorravioAppContext nor the database, whose start can't run here
@Config(application = android.app.Application.class)
public class SignInScreensTest {

    /**
     * Builds the screen with an explicit intent naming its own class and runs it through its full
     * lifecycle with setup().
     */
    private static <T extends Activity> T start(Class<T> screen) {
        return Robolectric.buildActivity(screen, new Intent(RuntimeEnvironment.getApplication(), screen)).setup().get();
    }

    @Test
    public void welcomeButtonsLeadToSignInAndSignUp() {
        WelcomePage welcome = start(WelcomePage.class);

        // Each click is checked right after it is made, so the intent read back is the one that
        // click started.
        welcome.findViewById(R.id.btn_have_nutclout_account).performClick();
        assertEquals(NorravioLogin.class.getName(), shadowOf(welcome).getNextStartedActivity().getComponent().getClassName());
        welcome.findViewById(R.id.btn_create_nutcloud_account).performClick();
        assertEquals(NorravioSignup.class.getName(), shadowOf(welcome).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void lastGuidePageOpensHomeAndClosesTheGuide() {
        OperationGuide guide = start(OperationGuide.class);
        ViewPager pages = guide.findViewById(R.id.overscroll);

        // At index 2 nothing has been started, which shows that paging alone does not open home
        // before index 3.
        pages.setCurrentItem(2);
        assertNull(shadowOf(guide).getNextStartedActivity());
        pages.setCurrentItem(3);
        // Runs any pending main-looper work, so whatever the page change queued has happened
        // before the check.
        ShadowLooper.idleMainLooper();

        assertEquals(NorravioHome.class.getName(), shadowOf(guide).getNextStartedActivity().getComponent().getClassName());
        assertTrue(guide.isFinishing());
    }

    @Test
    public void signUpWithPasswordsThatDifferSaysSoAndSendsNothing() {
        // The two passwords differ only in their last character, which is enough to trip the match
        // check.
        NorravioSignup signup = start(NorravioSignup.class);
        ((EditText) signup.findViewById(R.id.et_username)).setText("alice@example.com");
        ((EditText) signup.findViewById(R.id.et_password)).setText("secret123");
        ((EditText) signup.findViewById(R.id.et_verify_password)).setText("secret124");

        signup.findViewById(R.id.btn_signup).performClick();

        // The expected toast text comes from the string resource, so the check holds in any
        // locale.
        assertEquals(signup.getString(R.string.two_password_not_match), ShadowToast.getTextOfLatestToast());
        // A null signupTask shows the mismatch check stopped the click before any sign-up task was
        // created, so nothing was sent.
        assertNull(signup.signupTask);
    }

    @Test
    public void phoneCheckTakesTheCountryPickedInTheCountryList() {
        Activity host = Robolectric.buildActivity(Activity.class).setup().get();
        VerifyPhoneActivity.start(host, 7);
        VerifyPhoneActivity verify = Robolectric.buildActivity(VerifyPhoneActivity.class,
                shadowOf(host).getNextStartedActivity()).setup().get();

        verify.findViewById(R.id.linearlayout_verifyphone_country).performClick();
        // Tapping the country row starts the country list for a result; the shadow keeps that
        // request so the test can answer it below.
        ShadowActivity.IntentForResult countries = shadowOf(verify).getNextStartedActivityForResult();
        assertEquals(CountryCodesActivity.class.getName(), countries.intent.getComponent().getClassName());
        Intent picked = new Intent().putExtra(CountryCodesActivity.EXTRA_COUNTRY_CODE, new CountryCode("Japan", "+81"));
        // Answers the request as if the list had returned: the result code is read from the
        // request intent's "key_result_code" extra (0 if the extra is absent), and the data
        // carries the chosen CountryCode.
        shadowOf(verify).receiveResult(countries.intent, countries.intent.getIntExtra("key_result_code", 0), picked);

        // The name and the dialling code both come from the returned CountryCode and are shown in
        // two separate text views.
        assertEquals("Japan", ((TextView) verify.findViewById(R.id.textview_verifyphone_country)).getText().toString());
        assertEquals("+81", ((TextView) verify.findViewById(R.id.textview_verifyphone_country_code)).getText().toString());
        // Picking a country leaves the phone check open.
        assertFalse(verify.isFinishing());
    }
}
