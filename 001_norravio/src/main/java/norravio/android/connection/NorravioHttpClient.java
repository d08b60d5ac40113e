/*
 * Runs HTTP requests through one shared Apache DefaultHttpClient, built once by the static
 * initializer, and hands each response to a caller-supplied handler whose result is returned. The
 * initializer sets a 10-second connect timeout, a user agent made from the Android release, device
 * model and app version, a connection manager factory that allows six connections per route, and
 * turns off automatic redirects. execute converts protocol errors into FatalException and I/O
 * errors into ConnectionException, so callers see no checked exceptions.
 */
package norravio.android.connection;

import android.os.Build;

import java.io.IOException;
import java.util.concurrent.TimeUnit;

import norravio.android.NorravioGlobalHelper;
import norravio.android.common.exceptions.ConnectionException;
import norravio.android.common.exceptions.FatalException;
import norravio.android.utils.LogUtils;

import org.apache.http.client.ClientProtocolException;
import org.apache.http.client.methods.HttpUriRequest;
import org.apache.http.client.params.HttpClientParams;
import org.apache.http.conn.ClientConnectionManager;
import org.apache.http.conn.ClientConnectionManagerFactory;
import org.apache.http.conn.ManagedClientConnection;
import org.apache.http.conn.params.ConnManagerParams;
import org.apache.http.conn.params.ConnPerRoute;
import org.apache.http.conn.routing.HttpRoute;
import org.apache.http.conn.scheme.SchemeRegistry;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.impl.conn.tsccm.ThreadSafeClientConnManager;
import org.apache.http.params.HttpConnectionParams;
import org.apache.http.params.HttpParams;
import org.apache.http.params.HttpProtocolParams;

class NorravioHttpClient {

    /**
     * The single client shared by every caller; it is assigned only in the static initializer
     * below.
     */
    private static final DefaultHttpClient httpClient_;

    private static final String TAG = NorravioHttpClient.class.getName();

    private NorravioHttpClient() {

    }

    public static <T> T execute(HttpUriRequest request,
                                AbstractHttpRspHandler<T> rspHandler) {
        try {
            // The handler form of execute returns whatever the handler builds from the response.
            return httpClient_.execute(request, rspHandler);
        } catch (ClientProtocolException e) {
            // Protocol-level failures become FatalException.
            throw new FatalException(
                    "Why this happens", e);
        } catch (IOException e) {
            // Network and stream failures become ConnectionException.
            throw new ConnectionException(
                    "IOException happens", e);
        }
    }

    static {
        // This runs at class load, so NorravioGlobalHelper.instance() must already be usable
        // before the first request.
        httpClient_ = new DefaultHttpClient();
        // Only the connect timeout is set here: 10 seconds is 10000 ms. No socket read timeout is
        // configured in this block.
        HttpConnectionParams.setConnectionTimeout(
                httpClient_.getParams(),
                (int) TimeUnit.SECONDS.toMillis(10));

        // With release "12", model "X1" and app version "3.0", the agent would be
        // "NorravioApp-Android-12-X1-3.0".
        HttpProtocolParams.setUserAgent(
                httpClient_.getParams(),
                "NorravioApp-Android-" + Build.VERSION.RELEASE + "-"
                        + Build.MODEL + "-"
                        + NorravioGlobalHelper.instance().getVersion());
        // DefaultHttpClient looks this factory up by parameter name when it first creates its
        // connection manager, so it has to be registered before any request runs.
        ClientConnectionManagerFactory factory = new ClientConnectionManagerFactory() {

            @Override
            public ClientConnectionManager newInstance(HttpParams params, SchemeRegistry schemeRegistry) {
                // Every route gets the same limit of six pooled connections.
                ConnManagerParams.setMaxConnectionsPerRoute(params, new ConnPerRoute() {
                    @Override
                    public int getMaxForRoute(HttpRoute route) {
                        return 6;
                    }
                });
                // A thread-safe pooled manager lets several threads share the one client at the
                // same time.
                return new ThreadSafeClientConnManager(params, schemeRegistry) {
                    @Override
                    public void releaseConnection(ManagedClientConnection conn, long validDuration,
                                                  TimeUnit timeUnit) {
                        // A connection that is already closed is unmarked as reusable before it
                        // goes back to the pool, so it is not handed out again as reusable.
                        if (!conn.isOpen()) {
                            LogUtils.v(TAG, "connection is not opened, unmark reusable");
                            conn.unmarkReusable();
                        }
                        super.releaseConnection(conn, validDuration, timeUnit);
                    }
                };
            }
        };
        httpClient_.getParams().setParameter("http.connection-manager.factory-object", factory);

        // With redirects off, 3xx responses reach the handler as they are.
        HttpClientParams.setRedirecting(httpClient_.getParams(), false);
    }
}
