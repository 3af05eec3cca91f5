package com.brararen.player;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.graphics.PixelFormat;
import android.media.ImageReader;
import android.os.Looper;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.Shadows;
import org.videolan.libvlc.LibVLC;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.TimeUnit;

@RunWith(RobolectricTestRunner.class)
public class LivePlayerControllerTest {
    /**
     * All players of a test share this list, so a callback from a released player would show up in
     * it.
     */
    final List<String> events = new ArrayList<String>();

    LivePlayerController player() {
        LivePlayerController p = new LivePlayerController(RuntimeEnvironment.getApplication());
        // The surface has the frame size of the media registered in the tests.
        p.setSurface(ImageReader.newInstance(640, 360, PixelFormat.RGBA_8888, 2).getSurface());
        p.setPreparedListener(new PreparedListener() {
            public void onPrepared(MediaPlayerInterface mp) {
                events.add("prepared");
            }
        });
        p.setCompletionListener(new CompletionListener() {
            public void onCompletion(MediaPlayerInterface mp) {
                events.add("completion");
            }
        });
        p.setErrorListener(new ErrorListener() {
            public boolean onError(MediaPlayerInterface mp, int what, int extra) {
                events.add("error");
                return true;
            }
        });
        return p;
    }

    /**
     * Moves the main looper's clock forward, running every post that falls due within ms.
     */
    static void idle(long ms) {
        Shadows.shadowOf(Looper.getMainLooper()).idleFor(ms, TimeUnit.MILLISECONDS);
    }

    @Test
    public void positionDurationPauseResumeAndEndOfStream() throws InterruptedException {
        // Registers a 60 s, 640x360 medium under this URL. open() reads it from there.
        LibVLC.addMediaInfo("rtsp://live.vendor.example/vod/1", 60000, 640, 360);
        LivePlayerController p = player();
        p.open("rtsp://live.vendor.example/vod/1", null);
        idle(0);
        assertEquals("[prepared]", events.toString());
        // the frame size and the aspect are not crossed
        assertEquals(1, p.getSarNum());
        assertEquals(640, p.getVisibleWidth());
        assertEquals(360, p.getVisibleHeight());

        // Half the length. The position must then lie within one second below 30 s.
        idle(30000);
        // the "vlc action" thread stores the length a moment after each ask (5 s at most here)
        for (int t = 0; t < 5000 && p.getDuration() != 60000; t += 10) {
            Thread.sleep(10);
        }
        assertEquals(60000, p.getDuration());
        int position = p.getCurrentPosition();
        assertTrue(position >= 29000 && position <= 30000);

        p.pause();
        assertFalse(p.isPlaying());
        p.start();
        assertTrue(p.isPlaying());

        // 31 s more goes past the 60 s end of the stream.
        idle(31000);
        // the end of the stream is a completion, not also an error
        assertEquals("[prepared, completion]", events.toString());
        // a released player hears nothing of the next one
        p.release();
        // A new player feeds the same shared list, and exactly one "prepared" may be added.
        player().open("rtsp://live.vendor.example/vod/1", null);
        idle(0);
        assertEquals("[prepared, completion, prepared]", events.toString());
    }

    @Test
    public void stopOnTheMainThreadWhilePlayingReturnsStopped() {
        // A length of 0 means a stream with no end, so no completion can fire while it plays.
        LibVLC.addMediaInfo("rtsp://live.vendor.example/live/1", 0, 640, 360);
        final LivePlayerController p = player();
        p.open("rtsp://live.vendor.example/live/1", null);
        idle(0);
        assertTrue(p.isPlaying());
        // a stop that waits for its own thread's looper would never return; this lets it go after 5 s
        Thread release = new Thread() {
            public void run() {
                try {
                    Thread.sleep(5000);
                    // Setting ended releases a stop stuck in its wait. The time check then fails
                    // instead of the test hanging.
                    p.ended = true;
                } catch (InterruptedException e) {
                }
            }
        };
        release.start();
        long start = System.currentTimeMillis();
        // as the player screen releases it: on the main thread, whose looper runs the event handler
        p.stop();
        // Under 5 s means stop returned on its own, before the helper thread set ended.
        assertTrue(System.currentTimeMillis() - start < 5000);
        release.interrupt();
        assertFalse(p.isPlaying());
        // The helper was interrupted while sleeping, so ended must now have been set by the
        // player's own handler.
        idle(0);
        assertTrue(p.ended);
        p.release();
    }

    @Test
    public void unopenableMediaReportsAnError() throws InterruptedException {
        // With no media info source, open finds nothing, and only the error listener runs.
        LibVLC.setMediaInfoSource(null); // a decoder that opens nothing it wasn't given
        LivePlayerController p = player();
        p.open("rtmp://live.vendor.example/none", null);
        idle(0);
        assertEquals("[error]", events.toString());
    }
}
