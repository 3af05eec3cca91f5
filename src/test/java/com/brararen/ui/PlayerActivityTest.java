package com.brararen.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

import com.brararen.api.VideoDetailApi;
import com.brararen.host.Device;
import com.brararen.host.DeviceSurfaceView;
import com.brararen.model.Video;
import com.brararen.player.AndroidMediaPlayer;
import com.brararen.player.ProxyServerTest;
import com.brararen.util2.DisplayUtils;
import com.brararen.storage.VideoStore;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.Shadows;
import org.robolectric.shadows.ShadowNetworkInfo;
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

    static void network(int type) {
        ConnectivityManager cm = (ConnectivityManager) RuntimeEnvironment.getApplication()
                .getSystemService(Context.CONNECTIVITY_SERVICE);
        Shadows.shadowOf(cm).setActiveNetworkInfo(ShadowNetworkInfo.newInstance(
                NetworkInfo.DetailedState.CONNECTED, type, 0, true, NetworkInfo.State.CONNECTED));
    }

    static Video video(String uuid) {
        Video v = new Video();
        v.title = uuid;
        return VideoDetailApi.fetchVideoDetail(v);
    }

    static ActivityController<PlayerActivity> open(Object playInfo, int index) {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), PlayerActivity.class)
                .putExtra("playInfo", (java.io.Serializable) playInfo).putExtra("playIdx", index);
        ActivityController<PlayerActivity> c = Robolectric.buildActivity(PlayerActivity.class, intent).setup();
        Device.idle(1500);
        return c;
    }

    @Test
    public void onDemandVideoPlaysThroughTheProxyAndResumesWhereLeft() throws Exception {
        Video v = video("m101");
        ActivityController<PlayerActivity> c = open(v, 0);
        PlayerActivity a = c.get();
        System.out.println("DBG url=" + a.url + " player=" + a.player + " hint=" + a.loadHint.getText() + " mh=" + a.mediaHandler + " attached=" + a.videoView.isAttachedToWindow() + " surf=" + a.videoView.getHolder().getSurface().isValid() + " dlg=" + (a.confirmDialog != null));
        assertTrue(a.player instanceof AndroidMediaPlayer);
        assertTrue(a.player.isPlaying());
        // the HLS line is served to the MediaPlayer by the local proxy
        String served = new String(ProxyServerTest.read(ProxyServerTest.open("http://localhost:20142/vst.m3u8", null)), "UTF-8");
        assertTrue(served.contains("#EXTINF:4.0,"));
        Device.idle(3000);
        assertEquals(Device.MEDIA_DURATION, a.seekBar.getMax());
        int progress = a.seekBar.getProgress();
        assertTrue(progress >= 2000 && progress < 10000);
        assertEquals(a.progressText.getText().toString(), DisplayUtils.formatHms(progress / 1000));

        c.pause().stop().destroy();
        Device.idle(300);
        // history keeps the position (not the duration) where the user left
        int saved = VideoStore.getInstance(a).getLastPosition(v.title);
        assertTrue(saved >= progress && saved < progress + 2000);

        PlayerActivity again = open(video("m101"), 0).get();
        assertTrue(again.player.getCurrentPosition() >= saved);
    }
}
