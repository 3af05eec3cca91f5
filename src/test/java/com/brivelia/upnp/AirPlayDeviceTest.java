/*
 * Controls an AirPlayDevice against the local AirPlayReceiver. The receiver is announced and
 * resolved with jmDNS, then play, seek, pause and stop are sent. Each test waits for the
 * receiver's state and for the events PlayerEvents records. The second test counts live threads
 * named "AirePlay CommandTask" to show that two setUri calls share one command thread and that
 * shutdown ends it. Every wait goes through step, which bounds the total waiting in a test.
 */
package com.brivelia.upnp;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.Application;

import com.brararen.host.AirPlayReceiver;
import com.brararen.host.Device;
import com.brivelia.upnp.model.AirPlayDevice;
import com.brivelia.upnp.model.RemoteDevice;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import java.util.List;

import javax.jmdns.ServiceInfo;

/** AirPlay control against the receiver stand-in, found with jmDNS on 127.0.0.1. */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class AirPlayDeviceTest {
    static final String URL = "http://127.0.0.1/media/film.mp4";
    static final String URL2 = "http://127.0.0.1/media/film.mp4?id=8";

    final PlayerEvents events = new PlayerEvents();
    final List<Integer> states = events.states;
    final List<int[]> positions = events.positions;
    int steps;

    /** Lets 20 ms pass while the command thread and the receiver work (30 s at most in a test). */
    void step(String waitingFor) {
        // steps counts across every wait in the test, so a test fails once the combined waiting
        // reaches 1500 steps of 20 ms, about 30 s.
        assertTrue("still waiting: " + waitingFor, ++steps < 1500);
        Device.idle(20);
    }

    /** The receiver, announced and resolved with jmDNS, as a device that reports to events. */
    AirPlayDevice resolveDevice(AirPlayReceiver receiver) throws Exception {
        receiver.announce();
        ServiceInfo info = AirPlayReceiver.resolve(3000);
        // A null result means the announced receiver was not resolved within the limit passed to
        // resolve.
        assertNotNull(info);
        AirPlayDevice device = new AirPlayDevice(info);
        device.setRemotePlayerListener(events);
        return device;
    }

    int lastPosition() {
        // Index 1 of each pair is the position. With no poll yet it returns −1, so waits such as
        // lastPosition() < 120 keep going.
        return positions.isEmpty() ? -1 : positions.get(positions.size() - 1)[1];
    }

    @Test
    public void playScrubPollPauseAndStop() throws Exception {
        AirPlayReceiver receiver = AirPlayReceiver.ensureStarted();
        AirPlayDevice device = resolveDevice(receiver);
        assertEquals(AirPlayReceiver.NAME, device.getDisplay());

        device.setUri(URL, 0);
        while (positions.isEmpty()) {
            step("position polled");
        }
        assertEquals(URL, receiver.getUrl());
        assertEquals(RemoteDevice.STATE_PLAYING, (int) states.get(0));
        // Index 0 of each pair is the duration, which the receiver reports as 600.
        assertEquals(600, positions.get(0)[0]);

        device.seek(120);
        while (lastPosition() < 120) {
            step("scrubbed position polled");
        }
        // Playback continues after the seek, so the receiver may already be a few seconds past
        // 120.
        assertTrue(receiver.getPosition() >= 120 && receiver.getPosition() < 125);

        device.pause();
        while (!states.contains(RemoteDevice.STATE_PAUSED)) {
            step("paused");
        }
        // Paused means a playback rate of 0 at the receiver.
        assertEquals(0, receiver.getRate(), 0);

        device.stop();
        while (!states.contains(RemoteDevice.STATE_STOPPED)) {
            step("stopped");
        }
        // Stopping clears the URL held by the receiver.
        assertNull(receiver.getUrl());
        device.shutdown();
    }

    /** A second URI, as for the next item, goes through the one command thread; shutdown ends it. */
    @Test
    public void aSecondUriKeepsOneCommandThreadThatShutdownEnds() throws Exception {
        AirPlayReceiver receiver = AirPlayReceiver.ensureStarted();
        // Counted before the device exists, so threads left from another test do not change the
        // result.
        int before = commandThreads();
        AirPlayDevice device = resolveDevice(receiver);
        device.setUri(URL, 0);
        device.setUri(URL2, 0);
        // Checked right after both calls with no wait, so the second URI adds no thread.
        assertEquals(before + 1, commandThreads());
        while (!URL2.equals(receiver.getUrl())) {
            step("second URI played");
        }
        device.stop();
        while (!states.contains(RemoteDevice.STATE_STOPPED)) {
            step("stopped");
        }
        device.shutdown();
        // The thread ends after shutdown returns, so this polls until the count falls back.
        while (commandThreads() > before) {
            step("command thread ended");
        }
    }

    static int commandThreads() {
        int n = 0;
        for (Thread t : Thread.getAllStackTraces().keySet()) {
            if (t.isAlive() && "AirePlay CommandTask".equals(t.getName())) {
                n++;
            }
        }
        return n;
    }
}
