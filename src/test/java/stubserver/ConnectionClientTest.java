package stubserver;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import java.io.File;
import java.net.URI;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.List;
import java.util.Random;

import android.app.Application;

import norravio.android.AppSession;
import norravio.android.common.NorravioPath;
import norravio.android.common.NorravioTime;
import norravio.android.connection.AbstractHttpRspHandler;
import norravio.android.connection.NorravioRequest;
import norravio.android.connection.NorravioRequestHelper;
import norravio.android.connection.ObjectMetadata;
import norravio.android.dao.NSSandbox;
import norravio.android.utils.IOUtils;
import norravio.android.v2.util.AppSetup;

import org.apache.http.HttpResponse;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

/**
 * The app's connection client (NorravioRequest / NorravioRequestHelper) against the server
 * stand-in, reached through the app's own server setting (the session's server address, which
 * sign-in and the "server_uri" system property fill).
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class) // the client needs the app's first start step only (AppSetup), not NorravioAppContext
public class ConnectionClientTest {
    private NSSandbox sandbox;

    @Before
    public void setUp() throws Exception {
        File data = Files.createTempDirectory("stub").toFile();
        Main.start(0, data);
        AppSetup.init(RuntimeEnvironment.getApplication());
        AppSession session = AppSession.getInstance();
        session.setServerUri(URI.create(Main.url()));
        NorravioRequestHelper.userSignup("ann@example.org", "secret", "Ann");
        NorravioRequestHelper.LoginSignupResponse login =
                NorravioRequestHelper.userLogin("ann@example.org", "secret", null);
        session.setUserName(login.username);
        session.setMachineName("test-machine");
        session.setToken(login.token);
        sandbox = NorravioRequestHelper.getUserInfo().getSandboxList().get(0);
    }

    @After
    public void tearDown() {
        Main.stop();
        AppSession.getInstance().clearSession();
    }

    @Test
    public void signInChecksThePassword() {
        assertFalse(NorravioRequestHelper.userLogin("ann@example.org", "secret", null).token.isEmpty());
        try {
            NorravioRequestHelper.userLogin("ann@example.org", "wrong", null);
            fail("a wrong password must not sign in");
        } catch (RuntimeException expected) {
            // the server answers 401 AuthenticationFailed
        }
    }

    @Test
    public void mkdirThenListShowsTheFolderAndADuplicateFails() {
        NorravioRequestHelper.newDirectory(NorravioPath.fromNorravioPath("/Docs", sandbox));
        assertEquals(List.of("/Docs"), listRoot());
        try {
            NorravioRequestHelper.newDirectory(NorravioPath.fromNorravioPath("/Docs", sandbox));
            fail("a second folder of the same name must fail");
        } catch (RuntimeException expected) {
            // 409 DuplicateName
        }
    }

    @Test
    public void uploadDownloadDelete() throws Exception {
        byte[] bytes = new byte[70_000];
        new Random(3).nextBytes(bytes);
        File src = File.createTempFile("upload", ".bin");
        Files.write(src.toPath(), bytes);
        NorravioPath path = NorravioPath.fromNorravioPath("/a.bin", sandbox);
        ObjectMetadata md = NorravioRequestHelper.uploadFile(NorravioRequest.makeUploadFileRequest(src, path,
                bytes.length, null, NorravioRequestHelper.getAuthorizationHeader()), sandbox);
        assertEquals(bytes.length, md.getSize());

        byte[][] got = new byte[1][];
        assertTrue(NorravioRequestHelper.downloadFile(NorravioRequestHelper.toHttpRequest(
                NorravioRequest.makeGetFileRequest(path, md.getVersion(), NorravioRequestHelper.getAuthorizationHeader())),
                new AbstractHttpRspHandler<Boolean>() {
                    @Override
                    protected Boolean handleValidResponse(HttpResponse response) throws java.io.IOException {
                        got[0] = IOUtils.toByteArray(response.getEntity().getContent());
                        return response.getStatusLine().getStatusCode() == 200;
                    }
                }));
        assertArrayEquals(bytes, got[0]);

        NorravioRequestHelper.deleteObject(md.toNorravioObject(new NorravioTime(System.currentTimeMillis() / 1000), 0));
        assertEquals(List.of(), listRoot());
    }

    private List<String> listRoot() {
        List<String> names = new ArrayList<>();
        for (ObjectMetadata m : NorravioRequestHelper.listDir(NorravioPath.fromNorravioPath("/", sandbox), null)
                .getList().getMetadataList()) {
            names.add(m.getNorravioPath().getNorravioPath());
        }
        return names;
    }
}
