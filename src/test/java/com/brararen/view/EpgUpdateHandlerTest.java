/*
 * Checks that the live list's EPG handler takes a channel from a message Bundle, picks the
 * programme on air from the cached schedule, and queues its next refresh for when the following
 * programme starts. The test saves a three-entry listing under the channel's epgId and calls
 * handleMessage directly. It then finds the due time of the handler's queued message by walking
 * the main looper's queue with reflection.
 */
package com.brararen.view;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.os.Bundle;
import android.os.Looper;
import android.os.Message;
import android.os.SystemClock;

import com.brararen.api.ScheduleCache;
import com.brararen.host.Device;
import com.brararen.model.AppConfig;
import com.brararen.model.ChainNode;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.lang.reflect.Field;
import java.util.ArrayList;

@RunWith(RobolectricTestRunner.class)
public class EpgUpdateHandlerTest {
    private static final long HOUR = 3600 * 1000L;

    /** The row is refreshed when the next programme begins, not a programme's length after now. */
    @Test
    public void programmeRefreshFiresWhenNextProgrammeStarts() throws Exception {
        Device.prepare();
        // a cached listing: on air since two hours ago, the next programme in one hour
        long now = System.currentTimeMillis();
        ArrayList<ChainNode> listing = new ArrayList<ChainNode>();
        // Early is on air, because it started two hours ago and Next starts in one hour. A refresh
        // timed by Early's three-hour length would land three hours out, well outside the
        // one-minute tolerance below.
        listing.add(programme("Early", now - 2 * HOUR));
        listing.add(programme("Next", now + HOUR));
        listing.add(programme("Last", now + 3 * HOUR));
        // The key "9@9" must equal channel.epgId below, or the handler finds no listing.
        ScheduleCache.saveSchedule(listing, "9@9");

        LiveListView view = new LiveListView(RuntimeEnvironment.getApplication());
        EpgUpdateHandler handler = new EpgUpdateHandler(view, Looper.getMainLooper());
        AppConfig channel = new AppConfig();
        channel.id = "909";
        channel.epgId = "9@9";
        Bundle bundle = new Bundle();
        bundle.putSerializable("live", channel);
        Message message = handler.obtainMessage(0);
        message.setData(bundle);
        // Called directly rather than sent, so the only message left queued for this handler is
        // one it posted itself.
        handler.handleMessage(message);

        assertEquals("Early", channel.epg.name);
        // Message.getWhen is an uptime value, so it is measured against SystemClock.uptimeMillis
        // and not against the wall clock used for the listing.
        long delay = queuedAt(handler) - SystemClock.uptimeMillis();
        // One minute of slack covers the time that passes between computing now and this line.
        assertTrue("refresh in " + delay + " ms", Math.abs(delay - HOUR) < 60 * 1000L);
    }

    private static ChainNode programme(String name, long timestamp) {
        ChainNode node = new ChainNode();
        node.name = name;
        node.timestamp = timestamp;
        return node;
    }

    /** The uptime at which the handler's next message is due on the main looper. */
    private static long queuedAt(EpgUpdateHandler handler) throws Exception {
        // mMessages is the head of the queue's singly linked list, and Message.next links each
        // entry to the one after it.
        Field head = Looper.getMainLooper().getQueue().getClass().getDeclaredField("mMessages");
        head.setAccessible(true);
        Field next = Message.class.getDeclaredField("next");
        next.setAccessible(true);
        for (Message m = (Message) head.get(Looper.getMainLooper().getQueue()); m != null; m = (Message) next.get(m)) {
            // The first message aimed at this handler is taken as the refresh.
            if (m.getTarget() == handler) {
                return m.getWhen();
            }
        }
        throw new AssertionError("no refresh queued");
    }
}
