/*
 * Opens TCP sockets to a peer host on a fixed port. It gives up connecting after one second and
 * sets reads to time out after three.
 */
package norravio.android.lansync;

import java.io.IOException;
import java.net.InetSocketAddress;
import java.net.Socket;
import java.util.concurrent.TimeUnit;

/**
 * 远程Socket连接工厂类 工厂类主要用于设置连接的超时时间及连接端口等
 */
public class PeerSocketFactory {

    private static final int PORT           = 34642;
    /**
     * TimeUnit gives 1000 and 3000 milliseconds, narrowed to int as Socket timeouts require.
     */
    private static final int connectTimeout = (int) TimeUnit.SECONDS.toMillis(1);
    private static final int readTimeout    = (int) TimeUnit.SECONDS.toMillis(3);

    public static Socket connect(String host) throws IOException {
        Socket socket = new Socket();
        try {
            socket.connect(new InetSocketAddress(host, PORT), connectTimeout);
            // This is set after connecting, so later reads throw SocketTimeoutException once 3000
            // ms pass without data.
            socket.setSoTimeout(readTimeout);
        } catch (IOException e) {
            throw e;
        }
        return socket;
    }
}
