/*
 * Checks the splash screen: it shows the version text, then after a delay starts MainActivity and
 * finishes itself.
 */
package com.brararen.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.os.Looper;
import android.widget.TextView;

import com.brararen.index.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.Shadows;

import java.util.concurrent.TimeUnit;

@RunWith(RobolectricTestRunner.class)
public class IndexActivityTest {
    @Test
    public void splashShowsVersionThenOpensMainScreen() {
        IndexActivity splash = Robolectric.buildActivity(IndexActivity.class).setup().get();
        assertEquals("version 1.0.10", ((TextView) splash.findViewById(R.id.version)).getText().toString());

        // The main looper is advanced 999 ms and then 1 ms more. This pins the hand-over to
        // exactly 1000 ms: at 999 the splash is still open, and at 1000 MainActivity has started
        // and the splash is finishing.
        Shadows.shadowOf(Looper.getMainLooper()).idleFor(999, TimeUnit.MILLISECONDS);
        assertFalse(splash.isFinishing());
        Shadows.shadowOf(Looper.getMainLooper()).idleFor(1, TimeUnit.MILLISECONDS);
        Intent next = Shadows.shadowOf(splash).getNextStartedActivity();
        assertEquals(MainActivity.class.getName(), next.getComponent().getClassName());
        assertTrue(splash.isFinishing());
    }
}
