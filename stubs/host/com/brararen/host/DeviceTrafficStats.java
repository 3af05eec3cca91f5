// Stand-in for the device's traffic counters: the phone is on mobile data (Robolectric's answer -1, unsupported).
package com.brararen.host;

import android.net.TrafficStats;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;

/** The mobile receive counter counts the bytes that the app has received from the servers. */
@Implements(TrafficStats.class)
public class DeviceTrafficStats {
    @Implementation
    protected static long getMobileRxBytes() {
        // Only the bytes these servers sent count here, not all the device's mobile traffic.
        return BackendServer.sentBytes();
    }
}
