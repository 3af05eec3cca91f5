/*
 * Drives PlayerActivity end to end. It covers on-demand playback through the local proxy, route
 * fallback when a source fails, moving to the next episode, and the mobile-data confirmation. It
 * also covers live channels with their list and schedule, the parser page, the site and definition
 * menus, and touch gestures. Every test opens the player through open, which keeps the last
 * controller in a static field and first leaves any player still alive. tearDown leaves that
 * player and restores the time zone, so only one player is alive at a time. network, video, open
 * and toBackground are package-visible because FloatingPlayServiceTest reuses them.
 */
package com.brararen.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Looper;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.brararen.api.LiveParser;
import com.brararen.api.VideoDetailApi;
import com.brararen.http.HttpUtil;
import com.brararen.index.R;
import com.brararen.model.AppConfig;
import com.brararen.model.ChainNode;
import com.brararen.model.LiveTypeInfos;
import com.brararen.host.Device;
import com.brararen.host.DeviceSurfaceView;
import com.brararen.model.PlayLine;
import com.brararen.model.Video;
import com.brararen.player.AndroidMediaPlayer;
import com.brararen.player.LivePlayerController;
import com.brararen.player.ProxyServerTest;
import com.brararen.player.VideoParser;
import com.brararen.util2.DisplayUtils;
import com.brararen.storage.VideoStore;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.Shadows;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowNetworkInfo;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.shadows.util.DataSource;
import org.robolectric.util.ReflectionHelpers;

import java.io.IOException;
import java.util.SimpleTimeZone;
import java.util.TimeZone;
import java.util.concurrent.TimeUnit;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;

@RunWith(RobolectricTestRunner.class)
@Config(shadows = DeviceSurfaceView.class)
public class PlayerActivityTest {

    @Before
    public void setUp() {
        Device.prepare();
        network(ConnectivityManager.TYPE_WIFI);
    }

    /**
     * Reports a connected active network of the given ConnectivityManager type through the
     * connectivity shadow. onMobileDataTheUserConfirmsBeforePlaying relies on it to get the
     * confirmation dialog.
     */
    static void network(int type) {
        ConnectivityManager cm = (ConnectivityManager) RuntimeEnvironment.getApplication()
                .getSystemService(Context.CONNECTIVITY_SERVICE);
        Shadows.shadowOf(cm).setActiveNetworkInfo(ShadowNetworkInfo.newInstance(
                NetworkInfo.DetailedState.CONNECTED, type, 0, true, NetworkInfo.State.CONNECTED));
    }

    /**
     * The uuid goes in the title field of an empty Video, the only field set before the detail
     * lookup.
     */
    static Video video(String uuid) {
        Video v = new Video();
        v.title = uuid;
        return VideoDetailApi.fetchVideoDetail(v);
    }

    /** The player opened last; the next open, or the end of a test, leaves it. */
    static ActivityController<PlayerActivity> controller;

    /**
     * Captured once, when the class loads, so tearDown can undo the noon zone that the live
     * channel test sets.
     */
    static final TimeZone HOST_ZONE = TimeZone.getDefault();

    @After
    public void tearDown() {
        // Only a player that is not already destroyed is left. Then the test idles and restores
        // the zone.
        if (controller != null && !controller.get().isDestroyed()) {
            leave(controller);
        }
        Device.idle(300);
        TimeZone.setDefault(HOST_ZONE);
    }

    /**
     * playInfo must be Serializable, a Video or a live channel here, and playIdx picks the
     * episode. A previous player that is still alive is left first, so two never play at once.
     */
    static ActivityController<PlayerActivity> open(Object playInfo, int index) {
        if (controller != null && !controller.get().isDestroyed()) {
            leave(controller);
        }
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), PlayerActivity.class)
                .putExtra("playInfo", (java.io.Serializable) playInfo).putExtra("playIdx", index);
        controller = Robolectric.buildActivity(PlayerActivity.class, intent).setup();
        Device.idle(1500);
        return controller;
    }

    /** Leaves the player as the system does: the stopped activity's window goes out of sight. */
    static void leave(ActivityController<PlayerActivity> c) {
        // Destroying only after toBackground follows the system's order. The on-demand test reads
        // the position saved along this path back from VideoStore.
        toBackground(c);
        c.destroy();
    }

    static void toBackground(ActivityController<PlayerActivity> c) {
        // After pause and stop, the decor view is told its window is GONE, and 300 ms are idled so
        // the player's release can run.
        c.pause().stop();
        c.get().getWindow().getDecorView().dispatchWindowVisibilityChanged(View.GONE);
        Device.idle(300);
    }

    @Test
    public void onDemandVideoPlaysThroughTheProxyAndResumesWhereLeft() throws Exception {
        Video v = video("m101");
        ActivityController<PlayerActivity> c = open(v, 0);
        PlayerActivity a = c.get();
        assertTrue(a.player instanceof AndroidMediaPlayer);
        assertTrue(a.player.isPlaying());
        // the HLS line is served to the MediaPlayer by the local proxy
        String served = new String(ProxyServerTest.read(ProxyServerTest.open("http://localhost:20142/vst.m3u8", null)), "UTF-8");
        assertTrue(served.contains("#EXTINF:4.0,"));
        Device.idle(3000);
        assertEquals(Device.MEDIA_DURATION, a.seekBar.getMax());
        int progress = a.seekBar.getProgress();
        // After the 1500 ms idle in open and 3000 ms more, progress must lie between 2000 and
        // 10000 ms. The text shows it from whole seconds: for example, 4500 ms is formatted from
        // 4.
        assertTrue(progress >= 2000 && progress < 10000);
        assertEquals(a.progressText.getText().toString(), DisplayUtils.formatHms(progress / 1000));

        leave(c);
        Device.idle(300);
        // history keeps the position (not the duration) where the user left
        int saved = VideoStore.getInstance(a).getLastPosition(v.title);
        // Play goes on until leave, so the saved position may be up to 2000 ms past the progress
        // that was read.
        assertTrue(saved >= progress && saved < progress + 2000);

        PlayerActivity again = open(video("m101"), 0).get();
        // Reopening the same uuid resumes at or after the saved position.
        assertTrue(again.player.getCurrentPosition() >= saved);
    }

    static void click(PlayerActivity a, int id) {
        // Each click is followed by a 1500 ms idle, so the player has acted before assertions run.
        a.findViewById(id).performClick();
        Device.idle(1500);
    }

    @Test
    public void controlsPauseResumeAndCycleTheScaleMode() {
        PlayerActivity a = open(video("m102"), 0).get();
        click(a, R.id.btn_play);
        assertFalse(a.player.isPlaying());
        // play after pause starts the player again (message -4 to the media thread)
        click(a, R.id.btn_play);
        assertTrue(a.player.isPlaying());

        // Each tap on the scale button moves to the next mode: first original, then 16:9.
        click(a, R.id.choose_surface);
        assertEquals(a.getString(R.string.original), a.surfaceText.getText().toString());
        click(a, R.id.choose_surface);
        assertEquals("16:9", a.surfaceText.getText().toString());
    }

    @Test
    public void aFailingLineMovesToTheNextRouteUntilNoneIsLeft() {
        Video v = video("t201");
        // the next episode's first route can't be opened: its second route plays from that
        // episode's start, not from where the episode before was left
        PlayerActivity a = open(v, 0).get();
        Device.idle(4000);
        final int[] opened = {0};
        ShadowMediaPlayer.setMediaInfoProvider(new ShadowMediaPlayer.MediaInfoProvider() {
            @Override
            public ShadowMediaPlayer.MediaInfo get(DataSource source) {
                // The provider fails only the first data source opened after it is installed, by
                // returning null; every later one gets the full duration. Within this test it
                // stays in place for later opens.
                return opened[0]++ == 0 ? null : new ShadowMediaPlayer.MediaInfo(Device.MEDIA_DURATION, 0);
            }
        });
        a.setPlayIndex(1, 0);
        Device.idle(3000);
        assertEquals(v.sources[1].routes[1].name, a.playItems[1].getRoute().name);
        // Episode 0 had played more than 4000 ms, so a position under 4000 shows the new route
        // started from the episode's start.
        assertTrue(a.player.isPlaying() && a.player.getCurrentPosition() < 4000);

        // The proxy's playlist address now throws IOException. Reopening episode 0 falls back as
        // far as its route at index 2 and shows the can-not-play toast.
        ShadowMediaPlayer.addException(DataSource.toDataSource("http://localhost:20142/vst.m3u8"),
                new IOException("unreachable"));
        a = open(v, 0).get();
        Device.idle(1500);
        assertEquals(v.sources[0].routes[2].name, a.playItems[0].getRoute().name);
        assertEquals(a.getString(R.string.can_not_play),
                ((TextView) ShadowToast.getLatestToast().getView()).getText().toString());
        // the next episode tries its own routes too
        a.setPlayIndex(1, 0);
        Device.idle(3000);
        assertEquals(v.sources[1].routes[2].name, a.playItems[1].getRoute().name);
    }

    @Test
    public void theNextEpisodePlaysAtTheEndAndFromTheNextButton() {
        PlayerActivity a = open(video("t201"), 0).get();
        assertEquals(View.VISIBLE, a.findViewById(R.id.btn_next).getVisibility());
        // The looper is advanced by the media duration plus a second, so the first episode ends
        // and playIndex moves to 1. The next button then moves it to 2.
        Shadows.shadowOf(Looper.getMainLooper()).idleFor(Device.MEDIA_DURATION + 1000, TimeUnit.MILLISECONDS);
        Device.idle(1500);
        assertEquals(1, a.playIndex);
        assertTrue(a.player.isPlaying());

        click(a, R.id.btn_next);
        assertEquals(2, a.playIndex);
        assertTrue(a.player.isPlaying());
    }

    @Test
    public void onMobileDataTheUserConfirmsBeforePlaying() {
        network(ConnectivityManager.TYPE_MOBILE);
        PlayerActivity a = open(video("m102"), 0).get();
        // On mobile data the dialog is shown and no player exists until btn2 confirms.
        assertTrue(a.confirmDialog.isShowing());
        assertNull(a.player);
        a.confirmDialog.findViewById(R.id.btn2).performClick();
        Device.idle(1500);
        assertFalse(a.confirmDialog.isShowing());
        assertTrue(a.player.isPlaying());
    }

    @Test
    public void liveChannelPlaysWithItsChannelListAndSwitches() {
        // noon here (tearDown puts the zone back), so the channels have a programme on air and a later one
        TimeZone.setDefault(new SimpleTimeZone((int) (43200000L - System.currentTimeMillis() % 86400000L), "noon"));
        // The channel list is fetched from the app's list url and parsed as the app does.
        LiveTypeInfos live = LiveParser.parseLiveJson(HttpUtil.fetch(VstApp.LIST_URL));
        PlayerActivity a = open(live.liveChannels.get(0), 0).get();
        assertTrue(a.player.isPlaying());
        assertEquals(View.VISIBLE, a.findViewById(R.id.btn_zoom).getVisibility());
        assertEquals(View.VISIBLE, a.findViewById(R.id.btn_lock).getVisibility());

        // opened in portrait, the player shows its channel list; a tap on a row hands its AppConfig over
        boolean tapped = false;
        // Tries up to 100 times, 100 ms apart, because a row can be tapped only once its programme
        // info has arrived.
        for (int i = 0; i < 100 && !tapped; i++) {
            Device.idle(100);
            tapped = tap(a.getWindow().getDecorView(), live.liveChannels.get(1));
        }
        assertTrue(tapped);
        Device.idle(1500);
        assertEquals(live.liveChannels.get(1), a.playInfo);
        assertTrue(a.player.isPlaying());

        // in landscape the schedule button opens the channel's programmes of today
        RuntimeEnvironment.setQualifiers("+land");
        controller.configurationChange();
        assertEquals(View.VISIBLE, a.findViewById(R.id.choose_set).getVisibility());
        click(a, R.id.choose_set);
        ListView programmes = (ListView) Shadows.shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView();
        assertEquals(7, programmes.getCount());
        assertEquals("Night Bulletin", ((ChainNode) programmes.getItemAtPosition(0)).name);
        assertEquals("Late Review", ((ChainNode) programmes.getItemAtPosition(6)).name);

        // the channel with an rtsp address plays through VLC, and again after a paused exit
        for (int i = 0; i < 2; i++) {
            // On the second pass, open leaves the first player, which the play click had paused; a
            // new LivePlayerController must still start and play.
            PlayerActivity vlc = open(live.liveChannels.get(2), 0).get();
            assertTrue(vlc.player instanceof LivePlayerController && vlc.player.isPlaying());
            click(vlc, R.id.btn_play);
        }
    }

    /** Taps the row of the channel in a list shown under v, once its programme has been looked up. */
    static boolean tap(View v, Object channel) {
        // Walks the view tree depth first. In a ListView only the laid-out children are checked,
        // and child i maps to position getFirstVisiblePosition() + i. A row matches when its item
        // equals the channel and its epg is set, and the result of performItemClick is returned.
        // Views of any other kind never match.
        if (v instanceof ListView) {
            ListView list = (ListView) v;
            for (int i = 0; i < list.getChildCount(); i++) {
                int pos = list.getFirstVisiblePosition() + i;
                if (channel.equals(list.getItemAtPosition(pos)) && ((AppConfig) list.getItemAtPosition(pos)).epg != null) {
                    return list.performItemClick(list.getChildAt(i), pos, list.getItemIdAtPosition(pos));
                }
            }
        } else if (v instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
                if (tap(((ViewGroup) v).getChildAt(i), channel)) {
                    return true;
                }
            }
        }
        return false;
    }

    @Test
    public void aPageAddressIsHandedToTheParserPage() {
        PlayerActivity a = open(video("m102"), 0).get();
        // as resolvePlayUrl finds it: no player, and the item's url a page address
        a.stopPlayback();
        Device.idle(300);
        // The route url cut at its query string serves as the page address.
        String page = a.playItems[0].getRoute().url.split("\\?")[0];
        a.url = page;
        // The resolver runs synchronously on the test thread.
        new ResolvePlayUrlRunnable(a, a.playItems[0]).run();
        // the parser's WebView loads its page, whose script asks the app for the page address
        WebView parser = ReflectionHelpers.getField(a.playerController, "webView");
        assertEquals("http://play.videoparse.example/play.html", Shadows.shadowOf(parser).getLastLoadedUrl());
        // The object registered as the myvst JavaScript interface is a VideoParser, and
        // getVideoSite must return the page address.
        assertEquals(page, ((VideoParser) Shadows.shadowOf(parser).getJavascriptInterface("myvst")).getVideoSite());
    }

    static View menuItem(int n) {
        PopupWindow menu = Shadows.shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
        // Returns child n of the first child of the latest popup window's content, which are the
        // menu's rows; both levels are cast to ViewGroup.
        return ((ViewGroup) ((ViewGroup) menu.getContentView()).getChildAt(0)).getChildAt(n);
    }

    @Test
    public void theSiteAndDefinitionMenusSwitchWhatPlaysAndKeepThePosition() {
        PlayerActivity a = open(video("t201"), 0).get();
        Device.idle(2000);
        click(a, R.id.choose_site);
        // Progress is read before the switch, so the new site must go on at or after it.
        int progress = a.getSeekProgress();
        menuItem(1).performClick();
        Device.idle(1500);
        assertEquals(a.playItems[0].getRoutes()[1].name, a.playItems[0].getRoute().name);
        assertTrue(a.player.isPlaying());
        assertTrue(a.player.getCurrentPosition() >= progress);

        click(a, R.id.choose_definition);
        int current = a.playItems[0].getLine().index;
        View other = menuItem(current == 0 ? 1 : 0);
        progress = a.getSeekProgress();
        other.performClick();
        Device.idle(1500);
        // Each definition row holds its PlayLine as its tag.
        assertEquals(((PlayLine) other.getTag()).name, a.playItems[0].getLine().name);
        assertTrue(a.player.isPlaying());
        assertTrue(a.player.getCurrentPosition() >= progress);
    }

    static void touch(View v, int action, float x, float y) {
        // Sends one touch event at the given point, with both its down time and its event time set
        // to 0.
        v.dispatchTouchEvent(MotionEvent.obtain(0, 0, action, x, y, 0));
    }

    @Test
    public void aTapTogglesTheControlsAndAHorizontalDragSeeks() {
        PlayerActivity a = open(video("m102"), 0).get();
        // Touches go to the video view's parent, which receives the taps and drags.
        View surface = (View) a.videoView.getParent();
        boolean shown = a.topBar.isShown();
        // A down and an up at the same point make a tap, which flips whether the top bar is shown.
        touch(surface, MotionEvent.ACTION_DOWN, 160, 300);
        touch(surface, MotionEvent.ACTION_UP, 160, 300);
        Device.idle(100);
        assertEquals(!shown, a.topBar.isShown());

        int before = a.player.getCurrentPosition();
        touch(surface, MotionEvent.ACTION_DOWN, 110, 300);
        for (int step = 1; step <= 4; step++) {
            touch(surface, MotionEvent.ACTION_MOVE, 110 + 30 * step, 300 + step);
        }
        touch(surface, MotionEvent.ACTION_UP, 230, 304);
        // 120 of the screen's width across the clip's length, ahead of where it was
        int expected = (int) (before + 120f / a.getResources().getDisplayMetrics().widthPixels * Device.MEDIA_DURATION);
        assertTrue(a.player.getCurrentPosition() >= expected - 1500);

        // a drag straight back, with no vertical movement at all, seeks back as far
        before = a.player.getCurrentPosition();
        touch(surface, MotionEvent.ACTION_DOWN, 230, 300);
        for (int step = 1; step <= 4; step++) {
            touch(surface, MotionEvent.ACTION_MOVE, 230 - 30 * step, 300);
        }
        touch(surface, MotionEvent.ACTION_UP, 110, 300);
        expected = (int) (before - 120f / a.getResources().getDisplayMetrics().widthPixels * Device.MEDIA_DURATION);
        // Math.max(0, expected) keeps the bound at the clip's start when the drag would reach past
        // it.
        assertTrue("at " + a.player.getCurrentPosition() + " from " + before, a.player.getCurrentPosition() <= Math.max(0, expected) + 1500);
    }
}
