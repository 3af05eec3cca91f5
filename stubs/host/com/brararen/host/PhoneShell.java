// Stand-in for the phone: the app's run of the phone stand-in.
package com.brararen.host;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;

/**
 * Runs the phone stand-in for the app inside Robolectric's sandbox (SDK 35, native graphics so that
 * "shot" renders text). Not a test: its name is outside surefire's patterns; PhoneMain runs it.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(shadows = {DeviceSurfaceView.class, DeviceDownloadManager.class,
        DeviceDownloadManager.DeviceRequest.class, DeviceTrafficStats.class})
public class PhoneShell {
    /** Before the application is created: native graphics set up, and the servers up as they are on the network. */
    @BeforeClass
    public static void servers() {
        Device.startGraphics();
        BackendServer.ensureStarted();
    }

    @Test
    public void run() throws Exception {
        new Phone().run();
    }
}
