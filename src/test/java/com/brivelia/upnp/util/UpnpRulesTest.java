package com.brivelia.upnp.util;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Application;

import com.brivelia.upnp.UpnpManager;
import com.brivelia.upnp.subscription.SubscriptionResult;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.teleal.cling.model.gena.GENASubscription;
import org.teleal.cling.model.meta.DeviceDetails;
import org.teleal.cling.model.meta.Icon;
import org.teleal.cling.model.meta.RemoteDevice;
import org.teleal.cling.model.meta.Service;
import org.teleal.cling.model.types.ServiceId;
import org.teleal.cling.model.types.UDAServiceType;
import org.teleal.cling.support.model.TransportState;

import java.util.ArrayList;
import java.util.List;

/** Rules the DLNA control rests on: LastChange events, time strings, which devices are renderers. */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class UpnpRulesTest {
    static final String AVT = "urn:schemas-upnp-org:metadata-1-0/AVT/";
    static final String RCS = "urn:schemas-upnp-org:metadata-1-0/RCS/";

    final List<String> results = new ArrayList<>();

    void event(int category, String lastChange) {
        GENASubscription subscription = new GENASubscription(null, null);
        subscription.getCurrentValues().put("LastChange", lastChange);
        UpnpXmlParser.parserSubscription(7, 0, new Collector(results), category, subscription);
    }

    @Test
    public void lastChangeGivesTheStateOfInstanceZeroOnly() {
        // Instance 1 comes first and must be skipped, and the URI change, with its escaped &,
        // yields no result: only instance 0's TransportState is reported.
        event(UpnpXmlParser.EVENT_CATEGORY_AVT, "<Event xmlns=\"" + AVT + "\">"
                + "<InstanceID val=\"1\"><TransportState val=\"STOPPED\"/></InstanceID>"
                + "<InstanceID val=\"0\"><AVTransportURI val=\"http://h/v?a=1&amp;b=2\"/>"
                + "<TransportState val=\"PAUSED_PLAYBACK\"/></InstanceID></Event>");
        assertEquals("[0=" + TransportState.PAUSED_PLAYBACK + "]", results.toString());
    }

    @Test
    public void renderingControlLastChangeGivesVolumeAndMute() {
        event(UpnpXmlParser.EVENT_CATEGORY_CTRL, "<Event xmlns=\"" + RCS + "\"><InstanceID val=\"0\">"
                + "<Volume channel=\"Master\" val=\"40\"/><Mute channel=\"Master\" val=\"1\"/></InstanceID></Event>");
        // Both values come in document order, and the mute value 1 is read as true.
        assertEquals("[2=40, 3=true]", results.toString());
    }

    @Test
    public void aBlankLastChangeIsDropped() {
        // A value of only spaces gives no callback and throws nothing.
        event(UpnpXmlParser.EVENT_CATEGORY_AVT, "  ");
        assertTrue(results.isEmpty());
    }

    @Test
    public void timeStringsConvert() {
        // 1 h 2 min 3.5 s = 3 600 000 + 120 000 + 3 000 + 500 = 3 723 500 ms; hyphens separate
        // fields too.
        assertEquals(3723500, CommonUtil.string2Time("1:02:03.5"));
        assertEquals(3723000, CommonUtil.string2Time("01-02-03"));
        // Fewer than three fields, other text or null give -1.
        assertEquals(-1, CommonUtil.string2Time("02:03"));
        assertEquals(-1, CommonUtil.string2Time("NOT_IMPLEMENTED"));
        assertEquals(-1, CommonUtil.string2Time(null));
        // Milliseconds are cut, not rounded (3 723 999 ms gives 01:02:03), and a negative time
        // shows as zero.
        assertEquals("01:02:03", CommonUtil.time2String(3723999));
        assertEquals("00:00:00", CommonUtil.time2String(-5000));
    }

    @Test
    public void onlyADeviceWithAVTransportIsARenderer() {
        Service cm = new Service(new UDAServiceType("ConnectionManager"), new ServiceId("upnp-org", "ConnectionManager"), null);
        // AVTransport of version 2 counts too, so the check does not rest on version 1.
        Service avt = new Service(new UDAServiceType("AVTransport", 2), new ServiceId("upnp-org", "AVTransport"), null);
        DeviceDetails details = new DeviceDetails("TV", "Maker", "Model");
        assertFalse(UpnpManager.isDMR(new RemoteDevice("uuid:a", null, "t", details, new Icon[0], new Service[] {cm})));
        assertTrue(UpnpManager.isDMR(new RemoteDevice("uuid:b", null, "t", details, new Icon[0], new Service[] {cm, avt})));
    }

    static class Collector implements SubscriptionResult {
        final List<String> results;

        Collector(List<String> results) {
            this.results = results;
        }

        @Override
        public boolean onSubscriptionResult(int device, int instance, int category, Object result) {
            results.add(category + "=" + result);
            return true;
        }
    }
}
