/*
 * Runs CaptureActivity with native graphics and the DeviceSurfaceView shadow. The system property
 * zxing.preview.image names the picture given to the scanner as what the camera sees: with it set,
 * the code is decoded and the screen closes; with it cleared, the camera cannot open and an error
 * dialog appears. tearDown clears the property so it never carries into the next test.
 */
package com.brararen.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.Context;
import android.os.Vibrator;

import com.brararen.host.Device;
import com.brararen.host.DeviceSurfaceView;
import com.brararen.index.R;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowAlertDialog;

import java.io.File;

/** The scanner reads the QR code the camera sees (stubs/data/qr.png), or shows the camera error. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(shadows = DeviceSurfaceView.class)
public class CaptureActivityTest {

    @After
    public void tearDown() {
        System.clearProperty("zxing.preview.image");
    }

    @Test
    public void scannerShowsTheDecodedTextAndCloses() {
        Device.prepare();
        // The relative path resolves against the working directory, so the test must run from the
        // project folder.
        System.setProperty("zxing.preview.image", new File("stubs/data/qr.png").getAbsolutePath());
        CaptureActivity activity = Robolectric.buildActivity(CaptureActivity.class).setup().get();
        AccountScreensTest.waitFinishing(activity);

        assertTrue(activity.isFinishing());
        // The toast puts "Scanned: " before the decoded text.
        assertEquals("Scanned: Brararen scan test 2026", AccountScreensTest.lastToast());
        Vibrator vibrator = (Vibrator) RuntimeEnvironment.getApplication().getSystemService(Context.VIBRATOR_SERVICE);
        // A successful scan vibrates once for 200 ms.
        assertEquals(200L, shadowOf(vibrator).getMilliseconds());
    }

    @Test
    public void aCameraThatCannotOpenShowsTheErrorAndItsButtonCloses() {
        Device.prepare();
        // Cleared here as well, so the outcome does not depend on which test ran first.
        System.clearProperty("zxing.preview.image");
        CaptureActivity activity = Robolectric.buildActivity(CaptureActivity.class).setup().get();

        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        assertEquals(activity.getString(R.string.msg_camera_framework_bug), shadowOf(dialog).getMessage().toString());
        dialog.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        // Lets work posted by the button click run before finishing is checked.
        Device.idle(0);
        assertTrue(activity.isFinishing());
    }
}
