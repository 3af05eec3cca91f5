/*
 * Checks EPG lookups through ScheduleCache, for the programme at a set time and for a day's
 * listing, and checks that HttpUtil.fetch closes its connection. The fetch test answers from a
 * local socket on a second thread and watches for the client hanging up.
 */
package com.brararen.api;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import com.brararen.host.Device;
import com.brararen.http.HttpUtil;
import com.brararen.model.ChainNode;

import java.io.BufferedReader;
import java.io.InputStreamReader;
import java.net.InetAddress;
import java.net.ServerSocket;
import java.net.Socket;
import java.net.SocketTimeoutException;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.Future;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** The EPG job through the app's API classes, against the backend stand-in, and their fetches. */
@RunWith(RobolectricTestRunner.class)
public class AccountLiveApiTest {
    @Before
    public void setUp() {
        Device.prepare();
    }

    @Test
    public void epgProgrammeNowAndNextOfAChannel() {
        Calendar at = Calendar.getInstance();
        // The expected programmes differ between a weekend and a weekday, so the test works out
        // which one applies today.
        boolean weekend = at.get(Calendar.DAY_OF_WEEK) == Calendar.SATURDAY || at.get(Calendar.DAY_OF_WEEK) == Calendar.SUNDAY;
        // Today at 13:00 in the default time zone; seconds and milliseconds keep their current
        // values.
        at.set(Calendar.HOUR_OF_DAY, 13);
        at.set(Calendar.MINUTE, 0);
        ChainNode now = ScheduleCache.getSchedule("2@1", at.getTimeInMillis());
        assertEquals(weekend ? "Motor Racing" : "Tennis Today", now.name);
        // The node's parent carries the second expected programme name.
        assertEquals(weekend ? "Boxing Night" : "Basketball Live", now.parent.name);
    }

    /** Programme names in Chinese come whole, though a character straddles a 1024-byte read. */
    @Test
    public void epgListingKeepsNamesWhoseCharactersStraddleAReadBoundary() {
        ArrayList<ChainNode> listing = ScheduleCache.downloadSchedule("5@1");
        // Entries 11 and 22 hold multi-byte UTF-8 names; decoding each 1024-byte read on its own
        // would split a character.
        assertEquals(25, listing.size());
        assertEquals("新闻1+1", listing.get(11).name);
        assertEquals("晚间新闻", listing.get(22).name);
        assertEquals("国际时讯", listing.get(22).parent.name);
    }

    /** A fetch leaves no connection open behind it, whether the reply was 200 or not. */
    @Test
    public void aFetchClosesItsConnectionWhateverTheStatus() throws Exception {
        // Port 0 lets the system pick a free port, bound to loopback only.
        try (ServerSocket server = new ServerSocket(0, 1, InetAddress.getLoopbackAddress())) {
            String url = "http://localhost:" + server.getLocalPort() + "/epg";
            // A non-200 reply makes fetch return null, and a 200 reply returns the body; the
            // connection must be closed either way.
            assertNull(fetchAndSeeClosed(server, url, "404 Not Found", "none"));
            assertEquals("listing", fetchAndSeeClosed(server, url, "200 OK", "listing"));
        }
    }

    /** Answers one keep-alive request with the status and body; the fetch must close the connection. */
    private static String fetchAndSeeClosed(ServerSocket server, String url, String status, String body) throws Exception {
        ExecutorService serving = Executors.newSingleThreadExecutor();
        try {
            Future<Boolean> closed = serving.submit(() -> {
                try (Socket socket = server.accept()) {
                    socket.setSoTimeout(3000);
                    BufferedReader in = new BufferedReader(new InputStreamReader(socket.getInputStream(), StandardCharsets.ISO_8859_1));
                    // Reads the request head up to its blank line, so the reply follows a whole
                    // request.
                    for (String line = in.readLine(); line != null && !line.isEmpty(); line = in.readLine()) {
                        // the request head
                    }
                    // keep-alive asks the client to keep the connection, so only the client
                    // hanging up closes it; Content-Length uses the string length, which matches
                    // the byte count of these ASCII bodies.
                    socket.getOutputStream().write(("HTTP/1.1 " + status + "\r\nContent-Type: text/plain\r\nContent-Length: "
                            + body.length() + "\r\nConnection: keep-alive\r\n\r\n" + body).getBytes(StandardCharsets.ISO_8859_1));
                    try {
                        // -1 means the client closed; no data within the 3000 ms timeout means the
                        // connection is still open.
                        return in.read() == -1;
                    } catch (SocketTimeoutException stillOpen) {
                        return false;
                    }
                }
            });
            String text = HttpUtil.fetch(url);
            assertTrue("the connection stays open after the fetch", closed.get());
            return text;
        } finally {
            serving.shutdownNow();
        }
    }
}
