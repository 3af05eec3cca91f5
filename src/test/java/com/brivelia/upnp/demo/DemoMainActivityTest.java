/*
 * Runs the demo MainActivity under DemoTestRunner and drives it as a user would. It waits for the
 * renderer to be listed, taps it to cast SAMPLE, then exercises the volume bar in both directions,
 * the mute label, pause and play, a seek and stop. Every outcome is read by polling
 * MediaRenderer.get(). A seek bar drag is imitated by setting the progress and then calling the
 * bar's onStopTrackingTouch listener.
 */
package com.brivelia.upnp.demo;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.widget.ListView;
import android.widget.SeekBar;
import android.widget.TextView;

import com.brararen.host.DemoTestRunner;
import com.brararen.host.Device;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.Shadows;
import org.teleal.cling.model.action.ActionException;
import org.teleal.cling.model.action.ActionInvocation;
import org.teleal.cling.model.meta.Service;
import org.teleal.cling.model.types.UDAServiceType;
import org.teleal.cling.model.types.UnsignedIntegerFourBytes;
import org.teleal.cling.model.types.UnsignedIntegerTwoBytes;
import org.teleal.cling.standin.MediaRenderer;
import org.teleal.cling.support.model.TransportState;

/** The demo program: it lists the renderer, a tap casts its sample, the buttons and the seek bar drive it. */
@RunWith(DemoTestRunner.class)
public class DemoMainActivityTest {
    /**
     * The URL the activity casts on a tap, compared exactly with the renderer's URI.
     */
    static final String SAMPLE = "http://wideo.ifeng.com/documentary//2013/09/25/203838-102-34-1303_1.mp4";

    int steps;

    /** Lets 20 ms pass while the control point and the renderer work (30 s at most in a test). */
    void step(String waitingFor) {
        // steps counts across every wait in the test, so 1500 steps of 20 ms cap it at about 30 s.
        assertTrue("still waiting: " + waitingFor, ++steps < 1500);
        Device.idle(20);
    }

    void waitForState(TransportState state) {
        while (MediaRenderer.get().getTransportState() != state) {
            step(state.name());
        }
    }

    /** Someone at the renderer (its own keys, or another control point) changes a rendering control. */
    static void atTheRenderer(String action, String argument, Object value) throws ActionException {
        // The action is invoked on the renderer itself, not through the activity. The activity can
        // only learn of the change from what the renderer reports.
        Service control = MediaRenderer.get().getDevice().findService(new UDAServiceType("RenderingControl"));
        ActionInvocation invocation = new ActionInvocation(control.getAction(action));
        // InstanceID 0 and the Master channel are set on every call, and argument names the
        // action's own input.
        invocation.setInput("InstanceID", new UnsignedIntegerFourBytes(0));
        invocation.setInput("Channel", "Master");
        invocation.setInput(argument, value);
        MediaRenderer.get().invoke(invocation);
    }

    @Test
    public void tapCastsTheSampleAndTheControlsDriveTheRenderer() throws ActionException {
        MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        ListView list = (ListView) activity.findViewById(R.id.upnp_listview);
        while (list.getAdapter().getCount() == 0) {
            step("renderer listed");
        }
        // getView with a null convertView builds a new row, and that row is itself a TextView.
        assertEquals(MediaRenderer.FRIENDLY_NAME, ((TextView) list.getAdapter().getView(0, null, list)).getText().toString());

        Shadows.shadowOf(list).performItemClick(0);
        while (!SAMPLE.equals(MediaRenderer.get().getUri())) {
            step("sample cast");
        }
        waitForState(TransportState.PLAYING);
        SeekBar volume = (SeekBar) activity.findViewById(R.id.volume);
        // Waits for the bar to show the renderer's starting volume before dragging, so the later
        // checks cannot pass by accident.
        while (volume.getProgress() != MediaRenderer.get().getVolume()) {
            step("volume bar shows the renderer's volume");
        }
        // a drag of the volume bar sets the renderer's volume; a change made at the renderer comes back
        volume.setProgress(80);
        Shadows.shadowOf(volume).getOnSeekBarChangeListener().onStopTrackingTouch(volume);
        while (MediaRenderer.get().getVolume() != 80) {
            step("renderer's volume set");
        }
        atTheRenderer("SetVolume", "DesiredVolume", new UnsignedIntegerTwoBytes(30));
        atTheRenderer("SetMute", "DesiredMute", Boolean.TRUE);
        TextView mute = (TextView) activity.findViewById(R.id.btn_mute);
        // Both the bar and the mute label must change, because the renderer reported volume 30 and
        // mute on.
        while (volume.getProgress() != 30 || !"不静音".contentEquals(mute.getText())) {
            step("the bar and the mute button show the renderer's change");
        }

        activity.findViewById(R.id.btn_pause).performClick();
        waitForState(TransportState.PAUSED_PLAYBACK);
        activity.findViewById(R.id.btn_play).performClick();
        waitForState(TransportState.PLAYING);

        SeekBar progress = (SeekBar) activity.findViewById(R.id.progressbar);
        // A max of 7200 shows the bar has taken the duration from the renderer. The bar counts in
        // seconds: progress 300 is checked as 300000 ms at the renderer.
        while (progress.getMax() != 7200) {
            step("seek bar follows the position");
        }
        progress.setProgress(300);
        Shadows.shadowOf(progress).getOnSeekBarChangeListener().onStopTrackingTouch(progress);
        while (MediaRenderer.get().getPositionMillis() < 300000) {
            step("seeked");
        }

        // Stop is the last control, and the test ends once the renderer reports STOPPED.
        activity.findViewById(R.id.btn_stop).performClick();
        waitForState(TransportState.STOPPED);
    }
}
