package norravio.android.v2.ui.signup;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.os.Looper;
import android.widget.EditText;

import java.io.File;
import java.net.URI;
import java.nio.file.Files;
import java.time.Duration;

import norravio.android.AppSession;
import norravio.android.R;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowToast;

import stubserver.Main;

/** Sign-up by email on the sign-up screen, against the server stand-in. */
@RunWith(RobolectricTestRunner.class)
// A plain Application: NorravioAppContext's start fails on a hidden service name; setUp opens the session as it would.
@Config(application = Application.class)
public class SignUpUserInfoActivityTest {
    private SignUpUserInfoActivity activity;

    @Before
    public void setUp() throws Exception {
        File data = Files.createTempDirectory("stub").toFile();
        Main.start(0, data);
        AppSession.getInstance().init(RuntimeEnvironment.getApplication()); // as the app's start does
        AppSession.getInstance().clearSession();
        AppSession.getInstance().setServerUri(URI.create(Main.url()));
        activity = Robolectric.buildActivity(SignUpUserInfoActivity.class,
                SignUpUserInfoActivity.createIntent(RuntimeEnvironment.getApplication(), null)).setup().get();
        idle();
    }

    @After
    public void tearDown() {
        Main.stop();
    }

    private void idle() throws InterruptedException {
        for (int i = 0; i < 10; i++) {
            Thread.sleep(30); // the presenter's calls run on the io scheduler
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
        }
    }

    private void submit(String email, String password, String nickname) throws InterruptedException {
        ((EditText) activity.findViewById(R.id.edit_register_email)).setText(email);
        ((EditText) activity.findViewById(R.id.edit_register_password)).setText(password);
        ((EditText) activity.findViewById(R.id.edit_register_username)).setText(nickname);
        activity.findViewById(R.id.button_register_next_step).performClick();
        idle();
    }

    @Test
    public void newAccountIsCreatedAndTheSecondTimeRefused() throws Exception {
        submit("bob@example.com", "secret1", "Bob");
        Intent home = shadowOf(activity).getNextStartedActivity();
        assertNotNull("a signed-up user goes on to the app", home);

        SignUpUserInfoActivity again = Robolectric.buildActivity(SignUpUserInfoActivity.class).setup().get();
        activity = again;
        idle();
        submit("bob@example.com", "secret1", "Bob");
        assertEquals(activity.getString(R.string.account_exists_text), ShadowToast.getTextOfLatestToast());
    }
}
