package com.brararen.storage;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.brararen.model.AppConfig;
import com.brararen.model.Video;
import com.brararen.model.VideoSource;

import java.util.ArrayList;
import java.util.List;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** The watch history, favourites, playlist and live history tables through the app's stores. */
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
        Video v = video("h" + System.nanoTime());
        // as PlayerActivity.recordHistory passes them: duration, then position
        store.saveSetEntry(v, episode("1"), 120000, 30000);
        store.saveSetEntry(v, episode("2"), 120000, 45000);
        store.saveRecent(v, 120000, 45000);

        assertEquals(45000, store.getLastPosition(v.title));
        VideoSource last = store.getLastSet(v);
        assertEquals("2", last.title);
        assertEquals(45000, store.getSetPosition(v.title, last.title));
        assertEquals(30000, store.getSetPosition(v.title, "1"));
        assertEquals(2, store.listSets(v).length);
        assertEquals("Name " + v.title, store.listRecent().get(0).label);
    }

    @Test
    public void favouritesAndPlaylistAddListAndRemoveWithTheirNotices() {
        Recorder favs = new Recorder(1);
        Recorder playlist = new Recorder(3);
        store.registerObserver(favs);
        store.registerObserver(playlist);
        try {
            Video a = video("f" + System.nanoTime());
            Video b = video("g" + System.nanoTime());
            b.score = 7;
            store.updateFavorite(a);
            store.updateFavorite(b);
            store.updatePlaylist(a);
            assertTrue(store.isFavorite(a));
            assertTrue(store.isInPlaylist(a));
            assertFalse(store.isInPlaylist(b));
            List<Video> listed = store.listFavorites();
            assertEquals(b.title, listed.get(0).title);
            assertEquals(7, listed.get(0).score);
            assertEquals(a.title, listed.get(1).title);

            store.insertFavorite(a); // removes
            store.insertPlaylist(a); // removes
            assertFalse(store.isFavorite(a));
            assertTrue(store.isFavorite(b));
            assertFalse(store.isInPlaylist(a));
            assertEquals("+" + a.title + " +" + b.title + " -" + a.title, favs.events());
            assertEquals("+" + a.title + " -" + a.title, playlist.events());
        } finally {
            store.unregisterObserver(favs);
            store.unregisterObserver(playlist);
        }
    }

    @Test
    public void liveHistoryListsNewestFirstWithEveryValueAndDeletes() {
        LiveHistoryStore live = LiveHistoryStore.getInstance(RuntimeEnvironment.getApplication());
        String n = "" + System.nanoTime();
        AppConfig a = channel("a" + n);
        AppConfig b = channel("b" + n);
        live.saveLive(a);
        live.saveLive(b);
        live.saveLive(a);

        List<AppConfig> list = live.getLiveHistory();
        assertEquals(a, list.get(0));
        assertEquals(b, list.get(1));
        assertEquals(list.indexOf(b), list.lastIndexOf(b));
        AppConfig read = list.get(0);
        assertEquals("CCTV " + a.id, read.name);
        assertEquals("3@7", read.epgId);
        assertEquals("1,4", read.typeIds);
        assertEquals("http://live.example/1.m3u8#http://live.example/2.m3u8", read.playUrls);
        assertEquals("http://img.example/logo.png", read.icon);

        live.saveLiveAll(a, b);
        List<AppConfig> after = live.getLiveHistory();
        assertTrue(after == null || !after.contains(a) && !after.contains(b));
    }

    static AppConfig channel(String id) {
        AppConfig c = new AppConfig();
        c.id = id;
        c.name = "CCTV " + id;
        c.epgId = "3@7";
        c.typeIds = "1,4";
        c.playUrls = "http://live.example/1.m3u8#http://live.example/2.m3u8";
        c.icon = "http://img.example/logo.png";
        return c;
    }

    /** Records "+uuid" for a save and "-uuid" for a removal (force) of one state. */
    static class Recorder implements StateListener {
        final int state;
        final List<String> events = new ArrayList<String>();

        Recorder(int state) {
            this.state = state;
        }

        @Override
        public void onStateChanged(StateObservable observable, Object obj, boolean flag) {
            events.add((flag ? "-" : "+") + ((Video) obj).title);
        }

        @Override
        public int getState() {
            return state;
        }

        String events() {
            StringBuilder sb = new StringBuilder();
            for (String e : events) {
                sb.append(sb.length() > 0 ? " " : "").append(e);
            }
            return sb.toString();
        }
    }
}
