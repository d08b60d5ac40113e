/*
 * Opens a TCP connection to a LAN peer on a fixed port, with a one-second connect timeout and a
 * three-second read timeout.
 */
package norravio.android.lansync;

import java.io.IOException;
import java.net.InetSocketAddress;
import java.net.Socket;
import java.util.concurrent.TimeUnit;

public class LANSyncClient {

	private static final int PEER_PORT = 34642;

	private static final int CONNECT_TIMEOUT = (int) TimeUnit.SECONDS.toMillis(1);
	private static final int SO_TIMEOUT = (int) TimeUnit.SECONDS.toMillis(3);

	public static Socket newInstance(String peer) throws IOException {
		Socket ret = new Socket();
		try {
			ret.connect(new InetSocketAddress(peer, PEER_PORT), CONNECT_TIMEOUT);
			ret.setSoTimeout(SO_TIMEOUT);
			return ret;
		} catch (IOException e) {
			// The socket is closed before rethrowing, and close errors are dropped so the caller
			// sees the connect failure.
			try {
				ret.close();
			} catch (IOException ignored) {
			}
			throw e;
		}
	}
}
