/*
 * Checks that VideoStore keeps a position for each saved episode and a recent entry for each
 * video, so resume reads back the last saved episode and its position. The helpers build minimal
 * models keyed by title.
 */
package com.brararen.storage;

import static org.junit.Assert.assertEquals;

import com.brararen.model.Video;
import com.brararen.model.VideoSource;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** The watch history rule of the app's store: resume at the position of the last episode. */
@RunWith(RobolectricTestRunner.class)
public class VideoStoreTest {
    VideoStore store;

    @Before
    public void setUp() {
        store = VideoStore.getInstance(RuntimeEnvironment.getApplication());
    }

    static Video video(String uuid) {
        Video v = new Video();
        v.vipFlag = "2";
        v.title = uuid;
        v.label = "Name " + uuid;
        v.area = "http://img.example/" + uuid + ".png";
        return v;
    }

    static VideoSource episode(String idx) {
        VideoSource s = new VideoSource();
        s.title = idx;
        return s;
    }

    @Test
    public void watchHistoryResumesAtThePositionOfTheLastEpisode() {
        // The nanoTime suffix keeps the title unique, since the store singleton may still hold
        // rows written by other tests.
        Video v = video("h" + System.nanoTime());
        // as PlayerActivity.recordHistory passes them: duration, then position
        store.saveSetEntry(v, episode("1"), 120000, 30000);
        store.saveSetEntry(v, episode("2"), 120000, 45000);
        store.saveRecent(v, 120000, 45000);

        // getLastPosition returns the 45000 given to saveRecent, while episode 1 keeps its own
        // 30000 and both episodes stay listed.
        assertEquals(45000, store.getLastPosition(v.title));
        VideoSource last = store.getLastSet(v);
        assertEquals("2", last.title);
        assertEquals(45000, store.getSetPosition(v.title, last.title));
        assertEquals(30000, store.getSetPosition(v.title, "1"));
        assertEquals(2, store.listSets(v).length);
        assertEquals("Name " + v.title, store.listRecent().get(0).label);
    }
}
