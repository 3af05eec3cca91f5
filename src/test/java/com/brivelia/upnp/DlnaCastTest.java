/*
 * Finds a renderer through DeviceManager's search, casts a URL with DlnaDevice, and checks state,
 * reported positions, volume and mute. The checks go through PlayerEvents, a Callback recorder and
 * MediaRenderer.get(). A second test builds a device whose AVTransport service offers only Play
 * and expects every other call to return false. The lists are CopyOnWriteArrayList because other
 * threads add to them while the test thread reads them. The @After method shuts the device down
 * and waits for STOPPED, so the next test finds the renderer stopped.
 */
package com.brivelia.upnp;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Application;

import com.brararen.host.Device;
import com.brivelia.upnp.model.DlnaDevice;
import com.brivelia.upnp.model.RemoteDevice;
import com.brivelia.upnp.model.SearchDeviceListener;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.teleal.cling.model.meta.Action;
import org.teleal.cling.model.meta.ActionArgument;
import org.teleal.cling.model.meta.DeviceDetails;
import org.teleal.cling.model.meta.Icon;
import org.teleal.cling.model.meta.Service;
import org.teleal.cling.model.types.ServiceId;
import org.teleal.cling.model.types.UDAServiceType;
import org.teleal.cling.standin.MediaRenderer;
import org.teleal.cling.support.model.TransportAction;
import org.teleal.cling.support.model.TransportState;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

/** DLNA discovery and control, against the Cling stand-in's renderer. */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class DlnaCastTest {
    /**
     * The query string with & and = must reach the renderer unchanged, because cast compares it
     * exactly.
     */
    static final String URL = "http://127.0.0.1/media/film.m3u8?id=7&q=hd";

    /**
     * Filled by the search listener from other threads while discover polls it.
     */
    final List<RemoteDevice> found = new CopyOnWriteArrayList<>();
    final PlayerEvents events = new PlayerEvents();
    final List<Integer> states = events.states;
    final List<int[]> positions = events.positions;
    final List<String> changes = new CopyOnWriteArrayList<>();

    DlnaDevice device;
    int steps;

    /** Lets 20 ms pass while the control point and the renderer work (30 s at most in a test). */
    void step(String waitingFor) {
        // steps counts across every wait in the test, so 1500 steps of 20 ms cap a test at about
        // 30 s.
        assertTrue("still waiting: " + waitingFor, ++steps < 1500);
        Device.idle(20);
    }

    DlnaDevice discover() {
        DeviceManager manager = new DeviceManager(RuntimeEnvironment.getApplication());
        manager.setSearchDeviceListener(new SearchDeviceListener() {
            @Override
            public void addDevice(RemoteDevice device) {
                found.add(device);
            }

            @Override
            public void removedDevice(RemoteDevice device) {
                found.remove(device);
            }
        });
        manager.search();
        while (found.isEmpty()) {
            step("renderer found");
        }
        // The first device found is used. The cast throws if that device is not a DlnaDevice.
        return (DlnaDevice) found.get(0);
    }

    DlnaDevice cast(int startSeconds) {
        device = discover();
        device.setRemotePlayerListener(events);
        // The device gets the UpnpService from UpnpManager before any command is sent.
        device.prepare(UpnpManager.init(RuntimeEnvironment.getApplication()).getUpnpService());
        device.setUri(URL, startSeconds);
        // Waits for both the listener's PLAYING and the renderer's URI, because either can arrive
        // first.
        while (!states.contains(RemoteDevice.STATE_PLAYING) || !URL.equals(MediaRenderer.get().getUri())) {
            step("playing");
        }
        return device;
    }

    /** Releases the device, which stops the renderer, so the next test finds it stopped. */
    @After
    public void release() {
        if (device != null) {
            device.shutdown();
            while (MediaRenderer.get().getTransportState() != TransportState.STOPPED) {
                step("renderer stopped");
            }
        }
    }

    @Test
    public void castFromThirtySecondsThenVolumeAndMuteAreSetAndReadBack() {
        cast(30);
        // Waits until a reported position reaches the start offset of 30 s.
        while (positions.isEmpty() || positions.get(positions.size() - 1)[1] < 30) {
            step("position reported");
        }
        Device.idle(2000);
        int[] last = positions.get(positions.size() - 1);
        assertEquals(7200, last[0]);
        // Two more seconds of play after reaching 30 should give 31–34, which leaves room for
        // polling lag. The duration reported is 7200.
        assertTrue("position " + last[1], last[1] >= 31 && last[1] <= 34);

        // Set only after playback starts, so the recorder sees just the changes that follow.
        device.setCallback(new Recorder(changes));
        device.setVolume(35);
        device.setMute(true);
        // Waits for both changes to come back through the callback, not only to be sent.
        while (!changes.contains("volume 35") || !changes.contains("mute true")) {
            step("volume and mute read back");
        }
        assertEquals(35, MediaRenderer.get().getVolume());
        assertTrue(MediaRenderer.get().isMute());
    }

    /** A renderer that offers only Play: setting a URI, seeking, volume and mute are refused with false. */
    @Test
    public void aRendererWithoutAnActionRefusesItWithFalse() throws Exception {
        // An AVTransport service with a single Play action taking InstanceID and Speed.
        Service avt = new Service(new UDAServiceType("AVTransport"), new ServiceId("upnp-org", "AVTransport"), MediaRenderer.get(),
                new Action("Play", new ActionArgument("InstanceID", "A_ARG_TYPE_InstanceID", "ui4", true),
                        new ActionArgument("Speed", "TransportPlaySpeed", "string", true)));
        // Built directly, without discovery, with no icons and only that one service.
        DlnaDevice playOnly = new DlnaDevice(new org.teleal.cling.model.meta.RemoteDevice("uuid:play-only", null,
                "urn:schemas-upnp-org:device:MediaRenderer:1", new DeviceDetails("Play-only Renderer", "Maker", "Model"),
                new Icon[0], new Service[] {avt}));
        playOnly.prepare(UpnpManager.init(RuntimeEnvironment.getApplication()).getUpnpService());
        assertFalse(playOnly.setUri(URL, 0));
        assertFalse(playOnly.seek(30));
        assertFalse(playOnly.setVolume(35));
        assertFalse(playOnly.setMute(true));
        playOnly.shutdown();
    }

    /**
     * Turns callback calls into strings the test can wait for. Volume range, transport info and
     * transport actions are ignored.
     */
    static class Recorder implements DlnaDevice.Callback {
        final List<String> changes;

        Recorder(List<String> changes) {
            this.changes = changes;
        }

        @Override
        public void onActionResult(int actionId, boolean success, String error) {
            // The error text is kept so that a failed action shows up in the recorded list.
            changes.add("action " + actionId + " " + error);
        }

        @Override
        public void onMuteChanged(boolean newMute) {
            changes.add("mute " + newMute);
        }

        @Override
        public void onVolumeRangeChanged(int min, int max) {
        }

        @Override
        public void onVolumeChanged(int newVol) {
            changes.add("volume " + newVol);
        }

        @Override
        public void onTransportInfosChanged(String state, String status, String speed) {
        }

        @Override
        public void onTransportActionsChanged(TransportAction[] value) {
        }
    }
}
