package norravio.android.connection;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import android.app.Application;

import com.sun.net.httpserver.HttpServer;

import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.URI;
import java.nio.charset.StandardCharsets;

import norravio.android.common.EtpConf;
import norravio.android.common.exceptions.RequestException;
import norravio.android.common.exceptions.ServerException;
import norravio.android.v2.util.AppSetup;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

/** The enterprise-address step: the app asks the address the user gave for its configuration. */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class) // the request needs the app's first start step only (AppSetup), not NorravioAppContext
public class ConnectionApiTest {

    private HttpServer server;
    private int status = 200;
    private String body;

    @Before
    public void startServer() throws Exception {
        AppSetup.init(RuntimeEnvironment.getApplication());
        server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        server.createContext("/cmd/getEtpConfV1", exchange -> {
            byte[] bytes = body.getBytes(StandardCharsets.UTF_8);
            exchange.sendResponseHeaders(status, bytes.length);
            try (OutputStream os = exchange.getResponseBody()) {
                os.write(bytes);
            }
        });
        server.start();
    }

    @After
    public void stopServer() {
        server.stop(0);
    }

    private URI address() {
        return URI.create("http://127.0.0.1:" + server.getAddress().getPort());
    }

    @Test
    public void connectReadsTheServersConfiguration() {
        body = "{\"defaultSandboxName\":\"Team\",\"useSSL\":false,\"useCustomAuth\":true,"
                + "\"customUid\":\"uid\",\"SSOAuthUri\":\"http://sso\"}";
        EtpConf conf = ConnectionApi.connect(address());
        assertEquals("Team", conf.getDefaultSandboxName());
        assertFalse(conf.useSSL());
        assertTrue(conf.useCustomAuth());
        assertEquals("http://sso", conf.getSsoAuthUri());
    }

    @Test
    public void errorStatusIsARequestErrorAndBadBodyAServerError() {
        status = 500;
        body = "{}";
        try {
            ConnectionApi.connect(address());
            fail();
        } catch (RequestException expected) {
            assertEquals(500, expected.getHttpStatus());
        }
        status = 200;
        body = "not json";
        try {
            ConnectionApi.connect(address());
            fail();
        } catch (ServerException expected) {
        }
    }
}
