/*
 * Stand-in for the app's server (test and local runs only), which can't be had here: a small HTTP
 * server on 127.0.0.1 answering the app's /cmd/... and /mcmd/... calls, keeping users, sessions
 * and files on disk in a data directory. The app reaches it through its own server setting (the
 * "server_uri" system property, i.e. the enterprise server address), never a fixed address.
 *
 *   java -cp target/classes stubserver.Main <port, 0 = any free one> <data dir>
 */
package stubserver;

import java.io.File;
import java.io.IOException;
import java.net.InetAddress;
import java.net.ServerSocket;
import java.net.Socket;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

public final class Main {
    private static ServerSocket server;
    private static ExecutorService pool;

    private Main() {
    }

    public static void main(String[] args) throws IOException {
        if (args.length != 2) {
            System.err.println("usage: stubserver.Main <port, 0 = any free port> <data dir>");
            System.exit(2);
        }
        start(Integer.parseInt(args[0]), new File(args[1]));
        System.out.println("server stand-in listening on " + url() + " (data in " + args[1] + ")");
    }

    /** Starts the server on 127.0.0.1 (port 0 = any free port) and returns the port it listens on. */
    public static synchronized int start(int port, File dataDir) throws IOException {
        if (server != null) {
            throw new IllegalStateException("already running on " + url());
        }
        if (!dataDir.isDirectory() && !dataDir.mkdirs()) {
            throw new IOException("cannot create " + dataDir);
        }
        Server handler = new Server(new Store(dataDir));
        ServerSocket s = new ServerSocket(port, 50, InetAddress.getLoopbackAddress());
        ExecutorService p = Executors.newCachedThreadPool();
        p.execute(() -> {
            while (!s.isClosed()) {
                try {
                    Socket socket = s.accept();
                    p.execute(() -> serve(handler, socket));
                } catch (IOException e) {
                    // closed by stop()
                } catch (java.util.concurrent.RejectedExecutionException e) {
                    return;
                }
            }
        });
        server = s;
        pool = p;
        return s.getLocalPort();
    }

    private static void serve(Server handler, Socket socket) {
        try {
            handler.handle(new Exchange(socket));
        } catch (IOException e) {
            // the client went away
        } finally {
            try {
                socket.close();
            } catch (IOException ignored) {
                // already closed
            }
        }
    }

    /** The base address, e.g. http://127.0.0.1:8080, for the app's server setting. */
    public static synchronized String url() {
        return "http://127.0.0.1:" + server.getLocalPort();
    }

    public static synchronized void stop() {
        if (server != null) {
            try {
                server.close();
            } catch (IOException ignored) {
                // nothing left to close
            }
            pool.shutdownNow();
            server = null;
            pool = null;
        }
    }
}
