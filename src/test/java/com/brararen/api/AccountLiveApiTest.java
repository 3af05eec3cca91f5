package com.brararen.api;

import static org.junit.Assert.assertEquals;

import com.brararen.host.Device;
import com.brararen.model.ChainNode;

import java.util.ArrayList;
import java.util.Calendar;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** The EPG job through the app's API classes, against the backend stand-in. */
@RunWith(RobolectricTestRunner.class)
public class AccountLiveApiTest {
    @Before
    public void setUp() {
        Device.prepare();
    }

    @Test
    public void epgProgrammeNowAndNextOfAChannel() {
        Calendar at = Calendar.getInstance();
        boolean weekend = at.get(Calendar.DAY_OF_WEEK) == Calendar.SATURDAY || at.get(Calendar.DAY_OF_WEEK) == Calendar.SUNDAY;
        at.set(Calendar.HOUR_OF_DAY, 13);
        at.set(Calendar.MINUTE, 0);
        ChainNode now = ScheduleCache.getSchedule("2@1", at.getTimeInMillis());
        assertEquals(weekend ? "Motor Racing" : "Tennis Today", now.name);
        assertEquals(weekend ? "Boxing Night" : "Basketball Live", now.parent.name);
    }

    /** Programme names in Chinese come whole, though a character straddles a 1024-byte read. */
    @Test
    public void epgListingKeepsNamesWhoseCharactersStraddleAReadBoundary() {
        ArrayList<ChainNode> listing = ScheduleCache.downloadSchedule("5@1");
        assertEquals(25, listing.size());
        assertEquals("新闻1+1", listing.get(11).name);
        assertEquals("晚间新闻", listing.get(22).name);
        assertEquals("国际时讯", listing.get(22).parent.name);
    }
}
