/*
 * Opens TCP connections to a LAN peer on the fixed port 34642, with a 1-second connect timeout and
 * a 3-second read timeout.
 */
package norravio.android.lansync;

import java.io.IOException;
import java.net.InetSocketAddress;
import java.net.Socket;
import java.util.concurrent.TimeUnit;

public class PeerSocket {
    private static final int port = 34642;
    private static final int connectTimeoutMillis;
    private static final int socketTimeoutMillis;

    public PeerSocket() {
    }

    public static Socket connect(String host) throws IOException {
        Socket socket = new Socket();
        socket.connect(new InetSocketAddress(host, port), connectTimeoutMillis);
        // Any read that waits longer than 3 seconds throws SocketTimeoutException instead of
        // blocking.
        socket.setSoTimeout(socketTimeoutMillis);
        return socket;
    }

    static {
        connectTimeoutMillis = (int) TimeUnit.SECONDS.toMillis(1L);
        socketTimeoutMillis = (int) TimeUnit.SECONDS.toMillis(3L);
    }
}
