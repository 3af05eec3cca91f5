/*
 * Drives the player screen under Robolectric from local playback to a cast on a media renderer and
 * back again. Each test opens a video through the PlayerActivityTest helpers, with Wi-Fi set as
 * the network. It then calls step in loops until a player or renderer state is reached; each call
 * advances the device 20 ms and fails the test after too many calls. The renderer's URI, transport
 * state and position are read from MediaRenderer.get(). The device picker behind the cast button
 * is the way both into casting and out of it.
 */
package com.brararen.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.net.ConnectivityManager;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.brararen.host.Device;
import com.brararen.host.DeviceSurfaceView;
import com.brararen.index.R;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.Shadows;
import org.robolectric.annotation.Config;
import org.teleal.cling.standin.MediaRenderer;
import org.teleal.cling.support.model.TransportState;

/** Casting from the player to the stand-in renderer, and back to local playback (opened as PlayerActivityTest opens it). */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = DeviceSurfaceView.class)
public class PlayerCastTest {
    /**
     * Counts step calls within one test; JUnit makes a new instance for each test, so it starts at
     * zero every time.
     */
    int steps;

    @Before
    public void setUp() {
        Device.prepare();
        PlayerActivityTest.network(ConnectivityManager.TYPE_WIFI);
    }

    @After
    public void tearDown() {
        // Leaves the activity that the helper opened, then idles so its pending work ends before
        // the next test prepares the device.
        PlayerActivityTest.leave(PlayerActivityTest.controller);
        Device.idle(300);
    }

    /** Lets 20 ms pass while the player, the control point and the renderer work (30 s at most). */
    void step(String waitingFor) {
        // Pre-increment makes the 1500th call fail: 1499 waits of 20 ms come to just under 30 s,
        // and the message names the state still awaited.
        assertTrue("still waiting: " + waitingFor, ++steps < 1500);
        Device.idle(20);
    }

    static ListView pickDevice(PlayerActivity a) {
        // Clicking the cast button shows the picker; the tests use row 0 to go back to local
        // playback and row 1 for the renderer.
        a.findViewById(R.id.btn_dlna).performClick();
        return (ListView) a.devicePicker.findViewById(R.id.listview);
    }

    @Test
    public void castsThePlayingVideoAtItsPositionAndComesBack() {
        PlayerActivity a = PlayerActivityTest.open(PlayerActivityTest.video("m101"), 0).get();
        while (a.player == null || !a.player.isPlaying()) {
            step("local playback");
        }
        while (a.findViewById(R.id.btn_dlna).getVisibility() != View.VISIBLE) {
            step("cast button shown");
        }
        // Lets local playback run long enough for the position check below to require at least
        // 3000 ms.
        Device.idle(4000);
        int localMs = a.getSeekProgress();
        ListView devices = pickDevice(a);
        // Exactly two rows are expected: local playback and the one renderer.
        assertEquals(2, devices.getAdapter().getCount());
        Shadows.shadowOf(devices).performItemClick(1);
        while (!a.isRemotePlaying()) {
            step("cast to the renderer");
        }
        // the seek to the start follows Play; its answer may come after the PLAYING event
        Device.idle(500);
        MediaRenderer renderer = MediaRenderer.get();
        assertEquals(a.url, renderer.getUri());
        assertEquals(TransportState.PLAYING, renderer.getTransportState());
        long remoteMs = renderer.getPositionMillis();
        // The renderer must start at the local position cut to whole seconds: with localMs 4120,
        // remoteMs must be at least 4000 (4120 / 1000 * 1000) and below 6120.
        assertTrue(localMs + " -> " + remoteMs, localMs >= 3000 && remoteMs >= localMs / 1000 * 1000 && remoteMs < localMs + 2000);
        // While the renderer plays, the local player must be paused.
        assertFalse(a.player.isPlaying());
        assertTrue(((TextView) a.findViewById(R.id.device_name)).getText().toString().contains(MediaRenderer.FRIENDLY_NAME));

        // While casting, the play button pauses the renderer instead of the local player.
        a.findViewById(R.id.btn_play).performClick();
        while (renderer.getTransportState() != TransportState.PAUSED_PLAYBACK) {
            step("renderer paused");
        }

        // Picking row 0 stops the renderer first; local playback then resumes.
        Shadows.shadowOf(pickDevice(a)).performItemClick(0);
        while (renderer.getTransportState() != TransportState.STOPPED) {
            step("renderer stopped");
        }
        while (!a.player.isPlaying()) {
            step("local playback resumed");
        }
    }

    @Test
    public void castingBeforeTheLocalPlayerIsMadeAgainCastsTheVideo() {
        PlayerActivity a = PlayerActivityTest.open(PlayerActivityTest.video("m101"), 0).get();
        while (a.player == null || !a.player.isPlaying()
                || a.findViewById(R.id.btn_dlna).getVisibility() != View.VISIBLE) {
            step("local playback and the cast button");
        }
        // away and back: the player is released with the surface and made again after the return
        PlayerActivityTest.toBackground(PlayerActivityTest.controller);
        PlayerActivityTest.controller.restart().resume();
        a.getWindow().getDecorView().dispatchWindowVisibilityChanged(View.VISIBLE);
        // At this point no local player exists yet, so the cast below must start from the
        // activity's url alone.
        assertEquals(null, a.player);
        Shadows.shadowOf(pickDevice(a)).performItemClick(1);
        while (!a.isRemotePlaying()) {
            step("cast to the renderer");
        }
        assertEquals(a.url, MediaRenderer.get().getUri());
    }
}
