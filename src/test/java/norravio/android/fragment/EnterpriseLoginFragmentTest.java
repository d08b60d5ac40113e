package norravio.android.fragment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import android.widget.EditText;

import java.io.File;
import java.net.URI;
import java.nio.file.Files;
import java.util.List;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

import norravio.android.R;

@RunWith(RobolectricTestRunner.class)
public class EnterpriseLoginFragmentTest {
    @After
    public void tearDown() {
        stubserver.Main.stop();
    }

    @Test
    public void onlyABareServerAddressIsAccepted() {
        assertEquals(URI.create("http://files.example:8080"), EnterpriseLoginFragment.toServerUri("files.example:8080"));
        assertEquals(URI.create("https://files.example/"), EnterpriseLoginFragment.toServerUri("https://files.example/"));
        assertNull(EnterpriseLoginFragment.toServerUri("files.example/team"));
        assertNull(EnterpriseLoginFragment.toServerUri(""));
        assertNull(EnterpriseLoginFragment.toServerUri("http://"));
    }

    private FragmentHostActivity showWith(String server) {
        FragmentHostActivity host = Robolectric.buildActivity(FragmentHostActivity.class).setup().get();
        EnterpriseLoginFragment fragment = new EnterpriseLoginFragment();
        host.getSupportFragmentManager().beginTransaction().add(FragmentHostActivity.CONTAINER, fragment).commitNow();
        ((EditText) fragment.requireView().findViewById(R.id.et_server)).setText(server);
        fragment.requireView().findViewById(R.id.btn_next).performClick();
        return host;
    }

    @Test
    public void serverAddressIsCheckedWithTheServerAndHandedOn() throws Exception {
        File data = Files.createTempDirectory("enterprise").toFile();
        int port = stubserver.Main.start(0, data);
        FragmentHostActivity host = showWith("127.0.0.1:" + port);
        for (int i = 0; i < 100 && host.calls.isEmpty(); i++) {
            Thread.sleep(50);
            ShadowLooper.idleMainLooper();
        }
        assertEquals(List.of("enterprise http://127.0.0.1:" + port), host.calls);
    }

    @Test
    public void unreachableOrMalformedServerIsRefused() {
        FragmentHostActivity host = showWith("files.example/team");
        assertEquals(host.getString(R.string.invaild_server_address), ShadowToast.getTextOfLatestToast());
        assertEquals(List.of(), host.calls);
    }
}
