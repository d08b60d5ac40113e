/*
 * Stand-in for the app's server (test and local runs only): one HTTP/1.1 request and its reply on
 * a socket. Written by hand instead of the JDK's HttpServer because the app reads some reply
 * headers by their exact lower-case names (x-latest-event, x-more-data), which that server
 * re-cases. Each reply closes its connection.
 */
package stubserver;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.Socket;
import java.net.URI;
import java.nio.charset.StandardCharsets;
import java.util.LinkedHashMap;
import java.util.Locale;
import java.util.Map;

/**
 * The constructor reads the whole request before any handler sees it. It parses the request line,
 * lower-cases the header names into headers, and sends an interim 100 Continue when the client
 * expects one. It then reads the body: de-chunked with trailers dropped, or exactly content-length
 * bytes, or nothing when that header is absent. Handlers then read header(), remote() and
 * localPort() and fill replyHeaders. reply() adds Content-Length and Connection: close and closes
 * the socket, so each exchange serves one reply.
 */
final class Exchange {
    private final Socket socket;
    private final InputStream in;
    final String method;
    final URI uri;
    /** Request headers by lower-case name. */
    final Map<String, String> headers = new LinkedHashMap<>();
    final byte[] body;
    /** Reply headers, sent with the names as given. */
    final Map<String, String> replyHeaders = new LinkedHashMap<>();

    Exchange(Socket socket) throws IOException {
        this.socket = socket;
        this.in = socket.getInputStream();
        String[] line = readLine().split(" ");
        if (line.length < 2) {
            throw new IOException("bad request line");
        }
        method = line[0];
        uri = URI.create(line[1]);
        for (String h = readLine(); !h.isEmpty(); h = readLine()) {
            int k = h.indexOf(':');
            if (k > 0) {
                headers.put(h.substring(0, k).trim().toLowerCase(Locale.ROOT), h.substring(k + 1).trim());
            }
        }
        if ("100-continue".equalsIgnoreCase(headers.get("expect"))) {
            // the app's HTTP client asks before it sends a body, and waits seconds for this answer
            socket.getOutputStream().write("HTTP/1.1 100 Continue\r\n\r\n".getBytes(StandardCharsets.US_ASCII));
            socket.getOutputStream().flush();
        }
        if ("chunked".equalsIgnoreCase(headers.get("transfer-encoding"))) {
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            for (int n = chunkSize(); n > 0; n = chunkSize()) {
                out.write(readN(n));
                readLine();
            }
            while (!readLine().isEmpty()) {
                // trailers
            }
            body = out.toByteArray();
        } else {
            String len = headers.get("content-length");
            body = readN(len == null ? 0 : Integer.parseInt(len.trim()));
        }
    }

    private int chunkSize() throws IOException {
        String s = readLine();
        int k = s.indexOf(';');
        return Integer.parseInt((k >= 0 ? s.substring(0, k) : s).trim(), 16);
    }

    private byte[] readN(int n) throws IOException {
        byte[] b = new byte[n];
        int off = 0;
        while (off < n) {
            int r = in.read(b, off, n - off);
            if (r < 0) {
                throw new IOException("body cut short");
            }
            off += r;
        }
        return b;
    }

    private String readLine() throws IOException {
        ByteArrayOutputStream line = new ByteArrayOutputStream();
        for (int c = in.read(); c != '\n'; c = in.read()) {
            if (c < 0) {
                throw new IOException("connection closed");
            }
            if (c != '\r') {
                line.write(c);
            }
        }
        return new String(line.toByteArray(), StandardCharsets.UTF_8);
    }

    String header(String name) {
        return headers.get(name.toLowerCase(Locale.ROOT));
    }

    InetSocketAddress remote() {
        return (InetSocketAddress) socket.getRemoteSocketAddress();
    }

    int localPort() {
        return socket.getLocalPort();
    }

    /** Sends the status, headers and body (none for 204 and 304), then closes the connection. */
    void reply(int status, byte[] data) throws IOException {
        boolean noBody = status == 204 || status == 304;
        StringBuilder sb = new StringBuilder("HTTP/1.1 ").append(status).append(' ').append(reason(status))
                .append("\r\n");
        for (Map.Entry<String, String> e : replyHeaders.entrySet()) {
            sb.append(e.getKey()).append(": ").append(e.getValue()).append("\r\n");
        }
        if (!noBody) {
            sb.append("Content-Length: ").append(data.length).append("\r\n");
        }
        sb.append("Connection: close\r\n\r\n");
        OutputStream out = socket.getOutputStream();
        out.write(sb.toString().getBytes(StandardCharsets.UTF_8));
        if (!noBody && !"HEAD".equals(method)) {
            out.write(data);
        }
        out.flush();
        socket.close();
    }

    private static String reason(int status) {
        switch (status) {
            case 200: return "OK";
            case 204: return "No Content";
            case 304: return "Not Modified";
            case 400: return "Bad Request";
            case 401: return "Unauthorized";
            case 403: return "Forbidden";
            case 404: return "Not Found";
            case 409: return "Conflict";
            default: return status >= 500 ? "Server Error" : "Status";
        }
    }
}
