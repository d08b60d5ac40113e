package norravio.android.v2.ui.login;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.app.Application;
import android.content.Intent;
import android.os.Looper;
import android.widget.EditText;
import android.widget.TextView;

import java.io.File;
import java.net.URI;
import java.nio.file.Files;
import java.time.Duration;

import norravio.android.AppSession;
import norravio.android.R;

import okhttp3.MediaType;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.RequestBody;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

import stubserver.Main;

/** Sign-in on the login screen, against the server stand-in. */
@RunWith(RobolectricTestRunner.class)
// A plain Application: NorravioAppContext's start fails on a hidden service name; setUp opens the session as it would.
@Config(application = Application.class)
public class LoginActivityTest {
    private LoginActivity activity;

    @Before
    public void setUp() throws Exception {
        File data = Files.createTempDirectory("stub").toFile();
        Main.start(0, data);
        new OkHttpClient().newCall(new Request.Builder().url(Main.url() + "/cmd/signupV1")
                .post(RequestBody.create(MediaType.parse("application/json; charset=UTF-8"),
                        "{\"userName\":\"ann@example.com\",\"password\":\"secret1\",\"nickName\":\"Ann\"}"))
                .build()).execute().close();
        AppSession.getInstance().init(RuntimeEnvironment.getApplication()); // as the app's start does
        AppSession.getInstance().clearSession();
        AppSession.getInstance().setServerUri(URI.create(Main.url()));
        activity = Robolectric.buildActivity(LoginActivity.class).setup().get();
    }

    @After
    public void tearDown() {
        Main.stop();
    }

    private void signIn(String email, String password) throws InterruptedException {
        ((EditText) activity.findViewById(R.id.emailEt)).setText(email);
        ((EditText) activity.findViewById(R.id.passwordEt)).setText(password);
        activity.findViewById(R.id.button_welcome_sign_in).performClick();
    }

    private void waitForServer() throws InterruptedException {
        for (int i = 0; i < 50 && ShadowAlertDialog.getLatestAlertDialog() == null
                && shadowOf(activity).peekNextStartedActivity() == null; i++) {
            Thread.sleep(40); // the presenter's calls run on the io scheduler
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
        }
    }

    @Test
    public void wrongPasswordShowsLoginFailed() throws Exception {
        signIn("ann@example.com", "wrong-password");
        waitForServer();
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        assertNotNull(dialog);
        assertEquals(activity.getString(R.string.login_failed_text),
                ((TextView) dialog.findViewById(android.R.id.message)).getText().toString());
    }

    @Test
    public void goodAccountSignsInAndLeaves() throws Exception {
        signIn("ann@example.com", "secret1");
        waitForServer();
        Intent next = shadowOf(activity).getNextStartedActivity();
        assertNotNull(next);
        assertEquals("ann@example.com", AppSession.getInstance().getUserName());
    }
}
