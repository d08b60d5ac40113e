/*
 * setUp creates a temporary directory and starts Main with it; tearDown stops it after each test.
 * The first test sends a parameter whose value holds "&", "=", a space and a non-ASCII letter
 * through HttpUtils.doGet. It expects the value back intact in the answer. The second downloads
 * the invitation-link answer into a file and checks both the returned file and its contents.
 */
package norravio.android.utils;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import java.io.File;
import java.nio.file.Files;
import java.util.HashMap;
import java.util.Map;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import stubserver.Main;

/** HttpUtils and HttpHelper against the server stand-in, whose invitation call echoes its unionid. */
@RunWith(RobolectricTestRunner.class)
@Config(application = android.app.Application.class)
public class HttpHelpersTest {
    private File data;

    @Before
    public void setUp() throws Exception {
        data = Files.createTempDirectory("stub").toFile();
        Main.start(0, data);
    }

    @After
    public void tearDown() {
        Main.stop();
    }

    @Test
    public void aParameterValueReachesTheServerWhole() {
        Map<String, Object> params = new HashMap<>();
        // Unless it is percent-encoded, "&" would end the value early, "=" would split it and the
        // space would break the request line.
        params.put("unionid", "Ann & Bob=1 é");
        String answer = HttpUtils.doGet(Main.url() + "/cmd/getWechatInvitationLink", params);
        assertTrue(answer, answer.contains("/invite/Ann & Bob=1 é\""));
    }

    @Test
    public void aFinishedDownloadHandsBackItsFile() throws Exception {
        File out = new File(data, "out.json");
        // The target file lies in the per-test temporary directory, so tearDown's server stop
        // leaves no output shared between tests.
        assertEquals(out, HttpHelper.downloadFile(Main.url() + "/cmd/getWechatInvitationLink?unionid=ann", null, out));
        assertTrue(new String(Files.readAllBytes(out.toPath()), "UTF-8").contains("/invite/ann"));
    }
}
