/*
 * Drives FloatingPlayService under Robolectric and checks the floating window's player and
 * buttons. Videos reach the service in two ways: from PlayerActivity's float button, or from
 * hand-built intents that carry url, pos and live extras. The start helper builds, creates and
 * starts the service, then idles so playback is under way before any assertion. The hand-over test
 * chains PlayerActivityTest's open, toBackground and network helpers, so it shares that class's
 * static controller. setUp readies the device and reports a Wi-Fi connection before every test.
 */
package com.brararen.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import android.app.Service;
import android.content.Intent;
import android.view.View;

import com.brararen.host.Device;
import com.brararen.host.DeviceSurfaceView;
import com.brararen.index.R;
import com.brararen.player.BasePlayer;
import com.brararen.player.LivePlayerController;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.Shadows;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.videolan.libvlc.LibVLC;

/**
 * DeviceSurfaceView is installed as a shadow for every test in this class.
 */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = DeviceSurfaceView.class)
public class FloatingPlayServiceTest {

    @Before
    public void setUp() {
        Device.prepare();
        // Wi-Fi is reported so playback starts at once, without the mobile-data confirmation that
        // PlayerActivityTest checks.
        PlayerActivityTest.network(android.net.ConnectivityManager.TYPE_WIFI);
    }

    /**
     * Builds the service with the intent and delivers one start with flags 0 and start id 1. It
     * then idles 1500 ms so callers find the player already running.
     */
    static FloatingPlayService start(Intent intent) {
        FloatingPlayService s = Robolectric.buildService(FloatingPlayService.class, intent).create()
                .startCommand(0, 1).get();
        Device.idle(1500);
        return s;
    }

    @Test
    public void theFloatButtonHandsTheVideoOverAndBackReturnsAtItsPosition() {
        ActivityController<PlayerActivity> c = PlayerActivityTest.open(PlayerActivityTest.video("m102"), 0);
        PlayerActivity a = c.get();
        Device.idle(2000);
        // The float button starts the service itself. The started intent is read back from the
        // application shadow and must carry the activity's url and a pos of at least 2000, since
        // 2000 ms were idled before the click.
        a.findViewById(R.id.btn_float).performClick();
        Intent handed = Shadows.shadowOf(RuntimeEnvironment.getApplication()).getNextStartedService();
        assertEquals(a.url, handed.getStringExtra("url"));
        assertTrue(handed.getIntExtra("pos", 0) >= 2000);
        // the task goes to the back: the player's window is out of sight and its player released
        PlayerActivityTest.toBackground(c);

        // The handed intent is replayed into a new service, which must resume no earlier than the
        // handed position.
        FloatingPlayService s = start(handed);
        assertTrue(s.player.isPlaying());
        int position = s.player.getCurrentPosition();
        assertTrue(position >= handed.getIntExtra("pos", 0));

        // Play toggles pause. Back then starts PlayerActivity with a pos no earlier than where the
        // floating player was read.
        s.floatView.findViewById(R.id.btn_play).performClick();
        assertEquals(false, s.player.isPlaying());
        s.floatView.findViewById(R.id.btn_back).performClick();
        Intent back = Shadows.shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals(PlayerActivity.class.getName(), back.getComponent().getClassName());
        assertTrue(back.getIntExtra("pos", 0) >= position);
        Device.idle(300);

        // the same player instance comes back and plays on from there
        c.newIntent(back).restart().resume();
        // toBackground hid the window with GONE, so it is made VISIBLE again by hand before
        // checking that playback continues from at least the returned pos.
        a.getWindow().getDecorView().dispatchWindowVisibilityChanged(View.VISIBLE);
        Device.idle(1500);
        assertTrue(a.player.isPlaying());
        assertTrue(a.player.getCurrentPosition() >= back.getIntExtra("pos", 0));
    }

    @Test
    public void aFloatingPlayerRestartedAfterItsProcessDiedPlaysAgain() {
        // Registers media info for the rtsp address with LibVLC so that the live stream can be
        // opened.
        LibVLC.addMediaInfo("rtsp://live.vendor.example/ch/101", 0, 640, 360);
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), FloatingPlayService.class)
                .putExtra("url", "rtsp://live.vendor.example/ch/101").putExtra("live", true);
        // onStartCommand is called directly, not through the controller, so that its returned
        // start mode can be kept.
        int mode = Robolectric.buildService(FloatingPlayService.class, intent).create().get()
                .onStartCommand(intent, 0, 1);
        Device.idle(1500);
        // the process dies; the system starts the service again as its start mode asks: a sticky
        // service without an intent, one that asks for its intent with that intent again
        assertTrue(mode != Service.START_NOT_STICKY);
        Intent again = mode == Service.START_REDELIVER_INTENT ? intent : null;
        FloatingPlayService s = Robolectric.buildService(FloatingPlayService.class, again).create().get();
        // START_REDELIVER_INTENT brings the first intent back with START_FLAG_REDELIVERY. Any
        // other sticky mode brings a null intent with flags 0. In either case the new service must
        // play.
        s.onStartCommand(again, again == null ? 0 : Service.START_FLAG_REDELIVERY, 1);
        Device.idle(1500);
        assertTrue(s.player.isPlaying());
    }

    @Test
    public void aSecondStartShowsItsVideoInPlaceOfTheFirstWindow() {
        FloatingPlayService s = start(new Intent(RuntimeEnvironment.getApplication(), FloatingPlayService.class)
                .putExtra("url", "http://wideo.ifeng.com/first.mp4"));
        View first = s.floatView;
        BasePlayer firstPlayer = s.player;
        assertTrue(firstPlayer.isPlaying());

        // A second start, id 2 on the same service, with a new url and pos 5000, must replace the
        // first window and player rather than add a second one.
        s.onStartCommand(new Intent(RuntimeEnvironment.getApplication(), FloatingPlayService.class)
                .putExtra("url", "http://wideo.ifeng.com/second.mp4").putExtra("pos", 5000), 0, 2);
        Device.idle(1500);
        assertFalse(first.isAttachedToWindow());
        assertTrue(s.floatView.isAttachedToWindow());
        assertNotSame(firstPlayer, s.player);
        assertTrue(s.player.isPlaying());
        assertTrue(s.player.getCurrentPosition() >= 5000);
        // the new window has its own seek bar
        assertSame(s.floatView, s.seekBar.getRootView());
    }

    @Test
    public void anRtspStreamPlaysThroughVlc() {
        LibVLC.addMediaInfo("rtsp://live.vendor.example/ch/101", 0, 640, 360);
        FloatingPlayService s = start(new Intent(RuntimeEnvironment.getApplication(), FloatingPlayService.class)
                .putExtra("url", "rtsp://live.vendor.example/ch/101").putExtra("live", true));
        // An rtsp live url yields a LivePlayerController. The window's progress bar is GONE once
        // the stream plays.
        assertTrue(s.player instanceof LivePlayerController);
        assertTrue(s.player.isPlaying());
        assertEquals(View.GONE, s.floatView.findViewById(R.id.progressbar).getVisibility());
        // Close makes the service stop itself, which the shadow reports after a 300 ms idle.
        s.floatView.findViewById(R.id.btn_close).performClick();
        Device.idle(300);
        assertTrue(Shadows.shadowOf(s).isStoppedBySelf());
    }
}
