// Stand-in for the Android device's part, shared by the phone stand-in and the tests.
package com.brararen.host;

import android.app.Application;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.media.MediaPlayer;
import android.net.ConnectivityManager;
import android.os.Looper;

import org.robolectric.RuntimeEnvironment;
import org.robolectric.nativeruntime.DefaultNativeRuntimeLoader;
import org.videolan.libvlc.LibVLC;
import org.robolectric.Shadows;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.util.DataSource;
import org.robolectric.util.ReflectionHelpers;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;
import java.net.URL;
import java.net.URLConnection;
import java.nio.ByteBuffer;
import java.nio.charset.StandardCharsets;
import java.security.Permission;
import java.util.concurrent.TimeUnit;

/**
 * The device's part, shared by the phone stand-in and the tests: what an installed app finds on a
 * phone. Stands in for the Android device, not for any part of the app.
 */
public final class Device {
    /** Length of every on-demand media source, in ms, as the device's decoder would report it. */
    public static final int MEDIA_DURATION = 120000;

    private Device() {
    }

    /**
     * Grants the manifest's permissions (as installing an app of that target does), gives
     * MediaPlayer and VLC a media info for any source (a live stream has no length and no end),
     * keeps the sticky connectivity broadcast of a connected network, and starts the stand-in
     * servers once per JVM.
     */
    public static void prepare() {
        Application app = RuntimeEnvironment.getApplication();
        try {
            PackageInfo info = app.getPackageManager().getPackageInfo(app.getPackageName(),
                    PackageManager.GET_PERMISSIONS);
            if (info.requestedPermissions != null) {
                Shadows.shadowOf(app).grantPermissions(info.requestedPermissions);
            }
        } catch (PackageManager.NameNotFoundException e) {
            throw new IllegalStateException(e);
        }
        ShadowMediaPlayer.setMediaInfoProvider(new ShadowMediaPlayer.MediaInfoProvider() {
            @Override
            public ShadowMediaPlayer.MediaInfo get(DataSource source) {
                if (!isLive((String) ReflectionHelpers.getField(source, "dataSource"))) {
                    // Every on-demand source lasts 120 s here, whatever the file holds, where a
                    // phone's decoder reports the media's own length.
                    return new ShadowMediaPlayer.MediaInfo(MEDIA_DURATION, 0);
                }
                // no duration (-1), and no completion: the only event lies beyond any position
                ShadowMediaPlayer.MediaInfo live = new ShadowMediaPlayer.MediaInfo(-1, 0);
                live.scheduleEventAtOffset(Integer.MAX_VALUE, new ShadowMediaPlayer.MediaEvent() {
                    @Override
                    public void run(MediaPlayer mp, ShadowMediaPlayer smp) {
                    }
                });
                return live;
            }
        });
        LibVLC.setMediaInfoSource(new LibVLC.MediaInfoSource() {
            @Override
            public long[] get(String mrl) {
                // Every source is 640 by 360 here, whatever the media's own size.
                return new long[] { isLive(mrl) ? 0 : MEDIA_DURATION, 640, 360 };
            }
        });
        ConnectivityManager cm = (ConnectivityManager) app.getSystemService(Application.CONNECTIVITY_SERVICE);
        Intent connectivity = new Intent(ConnectivityManager.CONNECTIVITY_ACTION);
        connectivity.putExtra(ConnectivityManager.EXTRA_NETWORK_INFO, cm.getActiveNetworkInfo());
        app.sendStickyBroadcast(connectivity);
        BackendServer.ensureStarted();
    }

    /**
     * Tells a live stream as a decoder does, from the media: an rtsp stream, or an HLS playlist
     * without #EXT-X-ENDLIST. Anything else is on demand.
     */
    static boolean isLive(String uri) {
        if (uri != null && uri.startsWith("rtsp:")) {
            return true;
        }
        if (uri == null || !uri.startsWith("http:") && !uri.startsWith("https:")) {
            return false;
        }
        try {
            URLConnection connection = new URL(uri).openConnection();
            connection.setConnectTimeout(5000);
            connection.setReadTimeout(5000);
            try (BufferedReader in = new BufferedReader(new InputStreamReader(connection.getInputStream(),
                    StandardCharsets.UTF_8))) {
                if (!"#EXTM3U".equals(in.readLine())) {
                    return false;
                }
                for (String line = in.readLine(); line != null; line = in.readLine()) {
                    if (line.startsWith("#EXT-X-ENDLIST")) {
                        return false;
                    }
                }
                return true;
            }
        } catch (IOException e) {
            return false;
        }
    }

    /**
     * Sets up native graphics on the main thread before the app starts (one bitmap made and copied
     * through a buffer), as a phone's zygote has them: done first on a worker thread, its set-up
     * fails to find the buffer classes or stalls the decoding threads.
     */
    public static void startGraphics() {
        DefaultNativeRuntimeLoader.injectAndLoad();
        Bitmap bitmap = Bitmap.createBitmap(2, 2, Bitmap.Config.ARGB_8888);
        bitmap.copyPixelsToBuffer(ByteBuffer.allocate(bitmap.getByteCount()));
        bitmap.recycle();
    }

    /** Runs the main looper's due work, and lets ms of time pass while background threads run. */
    public static void idle(long ms) {
        long step = 20;
        Shadows.shadowOf(Looper.getMainLooper()).idle();
        for (long t = 0; t < ms; t += step) {
            try {
                Thread.sleep(step);
            } catch (InterruptedException e) {
                Thread.currentThread().interrupt();
                return;
            }
            Shadows.shadowOf(Looper.getMainLooper()).idleFor(step, TimeUnit.MILLISECONDS);
        }
    }

    /**
     * Destroys a service that runs in a process of its own: its System.exit ends that process only,
     * which in this one JVM means the call returns.
     */
    @SuppressWarnings("removal")
    public static void destroyService(ServiceController<?> controller) {
        SecurityManager previous = System.getSecurityManager();
        System.setSecurityManager(new SecurityManager() {
            @Override
            public void checkExit(int status) {
                throw new ProcessExit();
            }

            @Override
            public void checkPermission(Permission perm) {
            }
        });
        try {
            controller.destroy();
        } catch (ProcessExit e) {
            // the service's process ended
        } finally {
            System.setSecurityManager(previous);
        }
    }

    static final class ProcessExit extends SecurityException {
    }
}
