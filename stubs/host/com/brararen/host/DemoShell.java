// Stand-in for the phone: the demo's run of the phone stand-in.
package com.brararen.host;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.annotation.GraphicsMode;

/**
 * Runs the phone stand-in for the library's demo app (its own manifest and resources, through
 * DemoTestRunner). Not a test: its name is outside surefire's patterns; PhoneMain runs it.
 */
@RunWith(DemoTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class DemoShell {
    @Test
    public void run() throws Exception {
        new Phone().run();
    }
}
