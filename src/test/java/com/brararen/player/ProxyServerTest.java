/*
 * Checks that a loaded HLS playlist reports its total duration and finds segments by time, and
 * that ProxyServer serves that playlist locally and relays segment bytes and byte ranges from the
 * origin. Each test builds a ProxySession with ProxySession.load and assigns it to a server's
 * playlist field before start. The tests that start servers stop them in a finally block, so the
 * fixed ports 20143 and 20144 are free again for the next test. The open and read helpers let a
 * test compare what a direct fetch of the origin returns with what the proxy returns.
 */
package com.brararen.player;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;

import android.content.Context;

import com.brararen.host.Device;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;

@RunWith(RobolectricTestRunner.class)
public class ProxyServerTest {
    static final String DIR = "http://media.streamhub.example/vod/m101/1/qqlive/0/";

    Context context;

    @Before
    public void setUp() {
        Device.prepare();
        context = RuntimeEnvironment.getApplication();
    }

    /**
     * Nothing is sent until the caller asks for the response code, content type or input stream,
     * so the Range header has to be set here, before the request goes out.
     */
    public static HttpURLConnection open(String url, String range) throws IOException {
        HttpURLConnection c = (HttpURLConnection) new URL(url).openConnection();
        if (range != null) {
            c.setRequestProperty("Range", range);
        }
        return c;
    }

    /**
     * Reads the whole body into memory so that two fetches can be compared with assertArrayEquals;
     * the stream is closed once copyStream returns.
     */
    public static byte[] read(HttpURLConnection c) throws IOException {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        InputStream in = c.getInputStream();
        HttpServer.copyStream(in, out, -1);
        in.close();
        return out.toByteArray();
    }

    @Test
    public void playlistDurationIsTheSumOfItsSegments() {
        ProxySession playlist = ProxySession.load(context, DIR + "index.m3u8");
        // Durations are in milliseconds: 4 s + 4 s + 2 s give 10000.
        assertEquals(10000, playlist.getTotalDuration());
        // 4 s + 4 s + 2 s: 9 s lies in the third segment, which starts at 8 s
        assertEquals(8000, playlist.segmentAt(9000).offset);
    }

    @Test
    public void segmentTitlesAreNoPartOfTheDuration() throws IOException {
        File f = File.createTempFile("titled", ".m3u8");
        FileOutputStream out = new FileOutputStream(f);
        // Each EXTINF line carries a title after the comma; only the number before the comma may
        // count towards the duration.
        out.write("#EXTM3U\n#EXTINF:4.0,Opening\nseg0.ts\n#EXTINF:2.5,Part two\nseg1.ts\n#EXT-X-ENDLIST\n".getBytes("UTF-8"));
        out.close();
        ProxySession playlist = ProxySession.load(context, f.getPath());
        // 4.0 s + 2.5 s give 6500 ms, and 5000 ms lies in the second segment, which starts at
        // 4000.
        assertEquals(6500, playlist.getTotalDuration());
        assertEquals(4000, playlist.segmentAt(5000).offset);
    }

    @Test
    public void segmentsComeFromAnOriginOnItsOwnPort() throws IOException {
        // the origin here is a proxy on port 20144 in front of the media server
        ProxyServer origin = new ProxyServer(context, 20144);
        // The origin loads from the remote directory while the second server loads from the
        // origin's local URL, so a segment asked of port 20143 passes through both proxies.
        origin.playlist = ProxySession.load(context, DIR + "index.m3u8");
        origin.start();
        ProxyServer server = new ProxyServer(context, 20143);
        server.playlist = ProxySession.load(context, origin.getLocalUrl());
        server.start();
        try {
            // The bytes relayed through both proxies must match a direct fetch of the same segment
            // exactly.
            assertArrayEquals(read(open(DIR + "seg1.ts", null)), read(open("http://localhost:20143/seg1.ts", null)));
        } finally {
            // Stopping in finally frees both ports even when the assertion fails.
            server.stop();
            origin.stop();
        }
    }

    @Test
    public void servesThePlaylistAndProxiesSegmentsFromTheOrigin() throws IOException {
        ProxyServer server = new ProxyServer(context, 20143);
        server.playlist = ProxySession.load(context, DIR + "index.m3u8");
        server.start();
        try {
            // The local URL is made of localhost, the port given to the constructor and the fixed
            // name vst.m3u8.
            assertEquals("http://localhost:20143/vst.m3u8", server.getLocalUrl());
            HttpURLConnection c = open(server.getLocalUrl(), null);
            assertEquals("application/vnd.apple.mpegurl", c.getContentType());
            // The playlist is passed through unchanged, byte for byte.
            assertArrayEquals(read(open(DIR + "index.m3u8", null)), read(c));

            // the playlist names its segments relatively, so the player asks the proxy for them
            byte[] origin = read(open(DIR + "seg1.ts", null));
            assertArrayEquals(origin, read(open("http://localhost:20143/seg1.ts", null)));

            // HTTP ranges include both ends, so bytes=10-19 asks for 10 bytes; the proxy must
            // answer 206 Partial Content with origin bytes 10 to 19.
            HttpURLConnection part = open("http://localhost:20143/seg1.ts", "bytes=10-19");
            assertEquals(206, part.getResponseCode());
            byte[] expected = new byte[10];
            System.arraycopy(origin, 10, expected, 0, 10);
            assertArrayEquals(expected, read(part));
        } finally {
            server.stop();
        }
    }
}
