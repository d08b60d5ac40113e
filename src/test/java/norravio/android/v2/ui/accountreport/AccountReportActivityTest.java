package norravio.android.v2.ui.accountreport;

import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.os.Looper;
import android.widget.RadioButton;
import android.widget.RadioGroup;

import java.io.File;
import java.net.URI;
import java.nio.file.Files;
import java.time.Duration;

import norravio.android.AppSession;
import norravio.android.R;
import norravio.android.utils.LoginHelper;

import okhttp3.MediaType;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;

import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowToast;

import stubserver.Main;

import static org.junit.Assert.assertEquals;

/** Reporting an account: one reason across both groups, then a confirmation before anything is sent. */
@RunWith(RobolectricTestRunner.class)
// A plain Application: NorravioAppContext's start fails on a hidden service name; setUp opens the session as it would.
@Config(application = Application.class)
public class AccountReportActivityTest {

    @Before
    public void setUp() {
        AppSession.getInstance().init(RuntimeEnvironment.getApplication()); // as the app's start does
        AppSession.getInstance().clearSession();
    }

    /** Confirms the report twice in its dialog (the notice, then the report) and waits for the server's answer. */
    private AccountReportActivity report() throws Exception {
        AccountReportActivity activity = Robolectric.buildActivity(AccountReportActivity.class).setup().get();
        activity.findViewById(R.id.btn_submit).performClick();
        activity.getSupportFragmentManager().executePendingTransactions();
        ReportConfirmDialog confirm = (ReportConfirmDialog) activity.getSupportFragmentManager().findFragmentByTag("dialog_report_confirm");
        confirm.requireView().findViewById(R.id.bt_report).performClick();
        confirm.requireView().findViewById(R.id.bt_report).performClick();
        for (int i = 0; i < 50 && activity.getSupportFragmentManager().findFragmentByTag("dialog_report_succeed") == null
                && ShadowToast.getLatestToast() == null; i++) {
            Thread.sleep(40); // the report goes out on a background task
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
        }
        return activity;
    }

    @Test
    public void reportReachesTheServerOnlyWithASession() throws Exception {
        Main.start(0, Files.createTempDirectory("stub").toFile());
        try {
            AppSession.getInstance().setServerUri(URI.create(Main.url()));
            AccountReportActivity activity = report();
            assertEquals(activity.getString(R.string.report_account_failed_hint), ShadowToast.getTextOfLatestToast());

            ShadowToast.reset();
            try (Response r = new OkHttpClient().newCall(new Request.Builder().url(Main.url() + "/cmd/signupV1")
                    .post(RequestBody.create(MediaType.parse("application/json; charset=UTF-8"),
                            "{\"userName\":\"ann@example.com\",\"password\":\"secret1\"}")).build()).execute()) {
                String token = new JSONObject(r.body().string()).getString("token");
                LoginHelper.saveCredentials("ann@example.com", "ann@example.com", token, URI.create(Main.url()));
            }
            activity = report();
            assertNotNull(activity.getSupportFragmentManager().findFragmentByTag("dialog_report_succeed"));
        } finally {
            Main.stop();
        }
    }
}
