/*
 * Covers the enterprise login path at three levels: toServerUri parsing of the server field, the
 * NorravioLogin screen's answer to a malformed address, and LoginRunnable's failure path once its
 * fragment has left the screen. The screen test opens NorravioLogin with the enterprise extra,
 * types into the fragment's view and reads the latest toast. The last test sets the global context
 * by reflection, runs LoginRunnable on the test thread against a port with no listener, and
 * expects no toast at all.
 */
package norravio.android.fragment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.content.Context;
import android.content.Intent;
import android.widget.EditText;

import androidx.fragment.app.Fragment;
import androidx.test.core.app.ApplicationProvider;

import java.net.URI;
import java.util.concurrent.atomic.AtomicReference;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;

import norravio.android.NorravioGlobalHelper;
import norravio.android.NorravioLogin;
import norravio.android.R;

@RunWith(RobolectricTestRunner.class)
// The enterprise login screen and its fragment need no NorravioAppContext, whose start can't run here.
@Config(application = android.app.Application.class)
public class EnterpriseLoginFragmentTest {
    @Test
    public void onlyABareServerAddressIsAccepted() {
        assertEquals(URI.create("http://files.example:8080"), EnterpriseLoginFragment.toServerUri("files.example:8080"));
        assertEquals(URI.create("https://files.example/"), EnterpriseLoginFragment.toServerUri("https://files.example/"));
        // Rejected inputs give null: a path beyond the root, empty text, and a scheme with no
        // host.
        assertNull(EnterpriseLoginFragment.toServerUri("files.example/team"));
        assertNull(EnterpriseLoginFragment.toServerUri(""));
        assertNull(EnterpriseLoginFragment.toServerUri("http://"));
    }

    @Test
    public void enterpriseLoginRefusesAMalformedServer() {
        // With EXTRA_IS_ENTERPRISE true the screen is expected to put EnterpriseLoginFragment in
        // login_placeholder.
        Intent intent = new Intent(ApplicationProvider.getApplicationContext(), NorravioLogin.class)
                .putExtra(NorravioLogin.EXTRA_IS_ENTERPRISE, true);
        NorravioLogin login = Robolectric.buildActivity(NorravioLogin.class, intent).setup().get();
        // Lets the fragment transaction commit before the lookup.
        ShadowLooper.idleMainLooper();
        Fragment fragment = login.getSupportFragmentManager().findFragmentById(R.id.login_placeholder);
        assertTrue(fragment instanceof EnterpriseLoginFragment);
        ((EditText) fragment.requireView().findViewById(R.id.et_server)).setText("files.example/team");
        fragment.requireView().findViewById(R.id.btn_next).performClick();
        ShadowLooper.idleMainLooper();
        // The malformed address shows the invaild_server_address toast, and the screen stays on
        // the same fragment.
        assertEquals(login.getString(R.string.invaild_server_address), ShadowToast.getTextOfLatestToast());
        assertTrue(login.getSupportFragmentManager().findFragmentById(R.id.login_placeholder)
                instanceof EnterpriseLoginFragment);
    }

    @Test
    public void aLoginThatFailsAfterTheScreenIsLeftEndsQuietly() {
        Context app = ApplicationProvider.getApplicationContext();
        // what the app's start (which stops at the database here) would have set up
        AtomicReference<Context> global = ReflectionHelpers.getStaticField(NorravioGlobalHelper.class, "globalContext_");
        global.set(app);
        // a login fragment off its screen, with the fields its view holds
        LoginFragment login = new LoginFragment();
        EditText name = new EditText(app);
        name.setText("ann");
        ReflectionHelpers.setField(login, "usernameEdit", name);
        // The same EditText fills both fields, so username and password text are equal.
        ReflectionHelpers.setField(login, "passwordEdit", name);
        login.enterpriseUri = URI.create("http://127.0.0.1:1");
        try {
            // the request fails: nothing listens at that address
            new LoginRunnable(login).run();
        } finally {
            global.set(null);
        }
        // Lets any toast posted to the main looper show before the check.
        ShadowLooper.idleMainLooper();
        assertNull(ShadowToast.getLatestToast());
    }
}
