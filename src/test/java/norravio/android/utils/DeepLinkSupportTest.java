/*
 * Starts two local HTTP servers, each answering every request with 404 and opening its own latch.
 * The preferences point at the first as the signed-in server. A web-edit link to the second must
 * bring no request within two seconds. A link to the first must then reach it within ten. tearDown
 * stops both servers and clears the server URI and token.
 */
package norravio.android.utils;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.net.Uri;

import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.net.InetSocketAddress;
import java.net.URI;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;

import norravio.android.AppPreferences;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

/** A web-edit link asks the app's own server where the file to open is. */
@RunWith(RobolectricTestRunner.class)
// the links need neither NorravioAppContext nor the database, whose start can't run here
@Config(application = android.app.Application.class)
public class DeepLinkSupportTest {
    /**
     * A count of one means the first request opens the latch, after which await returns true.
     */
    private final CountDownLatch ownAsked = new CountDownLatch(1);
    private final CountDownLatch otherAsked = new CountDownLatch(1);
    private HttpServer own;
    private HttpServer other;

    @After
    public void tearDown() {
        own.stop(0);
        other.stop(0);
        // Clearing these leaves the shared AppPreferences instance without a server or token for
        // later tests.
        AppPreferences.getInstance().setServerUri(null);
        AppPreferences.getInstance().setToken(null);
    }

    @Test
    public void webEditAsksOnlyTheServerSignedInTo() throws Exception {
        own = answering(ownAsked);
        other = answering(otherAsked);
        // The user name, machine name, token and server URI are all set before the activity exists
        // and before any link is dispatched.
        AppPreferences.getInstance().setUserName("ann");
        AppPreferences.getInstance().setMachineName("phone");
        AppPreferences.getInstance().setToken("token");
        AppPreferences.getInstance().setServerUri(URI.create(address(own)));
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();

        DeepLinkSupport.getInstance().dispatchDeepLink(activity, webEdit(address(other) + "/file"), false, false);
        // False means no request reached the other server in two seconds; this wait also delays
        // the second dispatch.
        assertFalse(otherAsked.await(2, TimeUnit.SECONDS));

        DeepLinkSupport.getInstance().dispatchDeepLink(activity, webEdit(address(own) + "/file"), false, false);
        assertTrue(ownAsked.await(10, TimeUnit.SECONDS));
    }

    private static Uri webEdit(String url) {
        // Uri.encode escapes the inner URL's ":" and "/" characters, so the whole URL travels as a
        // single url query value.
        return Uri.parse("norravio://open/webEditV1?url=" + Uri.encode(url));
    }

    private static String address(HttpServer server) {
        // The port is read back from the bound socket, because the server was created with port 0.
        return "http://127.0.0.1:" + server.getAddress().getPort();
    }

    private static HttpServer answering(CountDownLatch asked) throws IOException {
        // With port 0 the system picks a free port, and a backlog of 0 lets it use its default.
        HttpServer server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        server.createContext("/", exchange -> {
            asked.countDown();
            // A length of -1 sends the 404 with no body, and close ends the exchange after the
            // latch is opened.
            exchange.sendResponseHeaders(404, -1);
            exchange.close();
        });
        server.start();
        return server;
    }
}
