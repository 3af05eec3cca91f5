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
@Config(shadows = DeviceSurfaceView.class)
public class PhoneShell {
    /** The servers are up before the application is created, as they are on the network. */
    @BeforeClass
    public static void servers() {
        BackendServer.ensureStarted();
    }

    @Test
    public void run() throws Exception {
        new Phone().run();
    }
}
