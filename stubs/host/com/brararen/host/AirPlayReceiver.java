// Stand-in for an AirPlay receiver (a device on the network), for tests and runs of the AirPlay controller.
package com.brararen.host;

import java.io.BufferedInputStream;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.ServerSocket;
import java.net.Socket;
import java.nio.charset.StandardCharsets;
import java.util.HashMap;
import java.util.Locale;
import java.util.Map;

import javax.jmdns.JmDNS;
import javax.jmdns.ServiceInfo;

/**
 * Stand-in for an AirPlay receiver (a device on the network): an HTTP/1.1 server on 127.0.0.1
 * with a video player's state, answering POST /play (text/parameters body: Content-Location and
 * Start-Position, a 0-1 fraction), POST /rate?value=, POST /scrub?position= (seconds), GET /scrub
 * ("duration: D\nposition: P\n") and POST /stop, each connection kept alive for many requests.
 * It does not fetch the media: every video lasts MEDIA_SECONDS; the position runs on the wall
 * clock at the rate set. announce() registers it with jmDNS bound to 127.0.0.1 (mDNS multicast
 * must not leave the machine) and resolve() finds it the same way, for AirPlayDevice.
 */
public final class AirPlayReceiver {
    public static final String TYPE = "_airplay._tcp.local.";
    public static final String NAME = "Stand-in TV";
    public static final double MEDIA_SECONDS = 600;

    private static AirPlayReceiver sInstance;

    private final ServerSocket server;
    private JmDNS jmdns;
    private String url;
    private double rate;
    private double position;
    private long since = System.nanoTime();

    private AirPlayReceiver() throws IOException {
        server = new ServerSocket(0, 50, InetAddress.getByName("127.0.0.1"));
        Thread t = new Thread(new Accept(this), "airplay-receiver");
        t.setDaemon(true);
        t.start();
    }

    /** The receiver of this JVM, started on first use. */
    public static synchronized AirPlayReceiver ensureStarted() throws IOException {
        if (sInstance == null) {
            sInstance = new AirPlayReceiver();
        }
        return sInstance;
    }

    public int getPort() {
        return server.getLocalPort();
    }

    /** Registers the receiver as NAME of TYPE with jmDNS on 127.0.0.1 (once). */
    public synchronized void announce() throws IOException {
        if (jmdns == null) {
            jmdns = JmDNS.create(InetAddress.getByName("127.0.0.1"), "standin-tv");
            jmdns.registerService(ServiceInfo.create(TYPE, NAME, getPort(), ""));
        }
    }

    /** Resolves NAME of TYPE with jmDNS on 127.0.0.1, as a controller on this host sees it; null if not found. */
    public static ServiceInfo resolve(long timeoutMs) throws IOException {
        JmDNS client = JmDNS.create(InetAddress.getByName("127.0.0.1"), "controller");
        try {
            return client.getServiceInfo(TYPE, NAME, timeoutMs);
        } finally {
            client.close();
        }
    }

    public synchronized String getUrl() {
        return url;
    }

    public synchronized double getRate() {
        return rate;
    }

    /** The playback position in seconds. */
    public synchronized double getPosition() {
        double p = position + rate * (System.nanoTime() - since) / 1e9;
        return Math.max(0, Math.min(p, url == null ? 0 : MEDIA_SECONDS));
    }

    private void setPosition(double p) {
        position = p;
        since = System.nanoTime();
    }

    /** Answers one request: status line, headers and body of the reply. */
    synchronized String[] handle(String method, String path, Map<String, String> query, String body) {
        if ("POST".equals(method) && "/play".equals(path)) {
            Map<String, String> params = parameters(body);
            url = params.get("Content-Location");
            double start = 0;
            try {
                start = Double.parseDouble(params.getOrDefault("Start-Position", "0"));
            } catch (NumberFormatException e) {
                return new String[] {"400 Bad Request", null};
            }
            if (url == null) {
                return new String[] {"400 Bad Request", null};
            }
            rate = 1;
            setPosition(Math.max(0, Math.min(1, start)) * MEDIA_SECONDS);
        } else if ("POST".equals(method) && "/rate".equals(path) && query.containsKey("value")) {
            double p = getPosition();
            rate = url == null ? 0 : Double.parseDouble(query.get("value"));
            setPosition(p);
        } else if ("POST".equals(method) && "/scrub".equals(path) && query.containsKey("position")) {
            setPosition(url == null ? 0 : Math.max(0, Math.min(MEDIA_SECONDS, Double.parseDouble(query.get("position")))));
        } else if ("GET".equals(method) && "/scrub".equals(path)) {
            return new String[] {"200 OK", String.format(Locale.US, "duration: %f\nposition: %f\n",
                    url == null ? 0 : MEDIA_SECONDS, getPosition())};
        } else if ("POST".equals(method) && "/stop".equals(path)) {
            url = null;
            rate = 0;
            setPosition(0);
        } else {
            return new String[] {"404 Not Found", null};
        }
        return new String[] {"200 OK", null};
    }

    private static Map<String, String> parameters(String body) {
        Map<String, String> map = new HashMap<>();
        for (String line : body.split("\r?\n")) {
            int i = line.indexOf(':');
            if (i > 0) {
                map.put(line.substring(0, i).trim(), line.substring(i + 1).trim());
            }
        }
        return map;
    }

    void serve(Socket socket) throws IOException {
        InputStream in = new BufferedInputStream(socket.getInputStream());
        OutputStream out = socket.getOutputStream();
        while (true) {
            String requestLine = readLine(in);
            if (requestLine == null) {
                return;
            }
            if (requestLine.isEmpty()) {
                continue; // empty lines before a request are ignored (RFC 7230, 3.5)
            }
            String[] parts = requestLine.split(" ");
            int length = 0;
            for (String h = readLine(in); h != null && !h.isEmpty(); h = readLine(in)) {
                int i = h.indexOf(':');
                if (i > 0 && h.substring(0, i).trim().equalsIgnoreCase("Content-Length")) {
                    length = Integer.parseInt(h.substring(i + 1).trim());
                }
            }
            byte[] body = in.readNBytes(length);
            String target = parts.length > 1 ? parts[1] : "/";
            int q = target.indexOf('?');
            Map<String, String> query = new HashMap<>();
            if (q >= 0) {
                for (String kv : target.substring(q + 1).split("&")) {
                    int e = kv.indexOf('=');
                    if (e > 0) {
                        query.put(kv.substring(0, e), kv.substring(e + 1));
                    }
                }
            }
            String[] reply;
            try {
                reply = handle(parts[0], q >= 0 ? target.substring(0, q) : target, query,
                        new String(body, StandardCharsets.UTF_8));
            } catch (NumberFormatException e) {
                reply = new String[] {"400 Bad Request", null};
            }
            byte[] content = reply[1] == null ? new byte[0] : reply[1].getBytes(StandardCharsets.UTF_8);
            StringBuilder head = new StringBuilder("HTTP/1.1 ").append(reply[0]).append("\r\n");
            if (reply[1] != null) {
                head.append("Content-Type: text/parameters\r\n");
            }
            head.append("Content-Length: ").append(content.length).append("\r\n\r\n");
            out.write(head.toString().getBytes(StandardCharsets.UTF_8));
            out.write(content);
            out.flush();
        }
    }

    /** A line without its CR LF (or LF), or null at the end of the stream. */
    private static String readLine(InputStream in) throws IOException {
        ByteArrayOutputStream line = new ByteArrayOutputStream();
        int c;
        while ((c = in.read()) != -1 && c != '\n') {
            line.write(c);
        }
        if (c == -1 && line.size() == 0) {
            return null;
        }
        String s = line.toString(StandardCharsets.UTF_8.name());
        return s.endsWith("\r") ? s.substring(0, s.length() - 1) : s;
    }

    static class Accept implements Runnable {
        final AirPlayReceiver receiver;

        Accept(AirPlayReceiver receiver) {
            this.receiver = receiver;
        }

        @Override
        public void run() {
            while (true) {
                try {
                    Socket s = receiver.server.accept();
                    Thread t = new Thread(new Connection(receiver, s), "airplay-connection");
                    t.setDaemon(true);
                    t.start();
                } catch (IOException e) {
                    return;
                }
            }
        }
    }

    static class Connection implements Runnable {
        final AirPlayReceiver receiver;
        final Socket socket;

        Connection(AirPlayReceiver receiver, Socket socket) {
            this.receiver = receiver;
            this.socket = socket;
        }

        @Override
        public void run() {
            try (Socket s = socket) {
                receiver.serve(s);
            } catch (IOException e) {
                // the controller closed the connection
            }
        }
    }
}
