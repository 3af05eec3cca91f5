/*
 * Opens the favourites, recently watched and playlist screens of MainActivity through the side
 * menu, fills VideoStore before or while a screen shows, and checks its rows, the detail launch
 * and multi-select deletion. Selection runs through the fragment's popup: a long press opens it,
 * later item clicks add rows instead of opening details, clicking its content view asks to delete,
 * and the confirm dialog's btn2 carries it out. The private header popup shows the selected count
 * and the choose-all button.
 */
package com.brararen.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.view.View;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.brararen.host.Device;
import com.brararen.index.R;
import com.brararen.model.Video;
import com.brararen.model.VideoSource;
import com.brararen.storage.StoreReset;
import com.brararen.storage.VideoStore;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.Shadows;
import org.robolectric.shadows.ShadowDialog;

import java.lang.reflect.Field;

/** Favourites (-5), recently watched (-6) and playlist (-4): rows from the store, detail, batch delete. */
@RunWith(RobolectricTestRunner.class)
public class FavAndRecentFragmentTest {
    private MainActivity main;
    private FavAndRecentFragment fragment;
    private ListView list;
    private VideoStore store;

    @Before
    public void setUp() throws Exception {
        Device.prepare();
        // The stores are reset before the activity is built, so the screens read fresh singletons
        // rather than ones filled by earlier tests.
        StoreReset.fresh();
        main = Robolectric.buildActivity(MainActivity.class).setup().get();
        store = VideoStore.getInstance(main);
    }

    @Test
    public void favouritesOpenDetailFollowTheStoreAndDeleteSelected() throws Exception {
        store.updateFavorite(video("u1", "Alpha", "1", 12, 3));
        store.updateFavorite(video("u2", "Beta", "2", 40, 7));
        open("Favourites");
        assertEquals(2, list.getAdapter().getCount());
        // Rows show newest first: Beta was added after Alpha, and later Gamma goes to the top.
        assertEquals("Beta", text(0, R.id.name));
        // The hits and favs columns show the score and state given to video().
        assertEquals("40", text(0, R.id.hits));
        assertEquals("7", text(0, R.id.favs));

        list.performItemClick(row(0), 0, 0);
        Intent detail = Shadows.shadowOf(main).getNextStartedActivity();
        assertEquals(DetailActivity.class.getName(), detail.getComponent().getClassName());
        assertEquals("u2", ((Video) detail.getSerializableExtra("video")).title);

        store.updateFavorite(video("u3", "Gamma", "1", 1, 1));
        // The list follows the store change without reopening the screen.
        idle();
        assertEquals(3, list.getAdapter().getCount());
        assertEquals("Gamma", text(0, R.id.name));

        // long press, back closes the popup and clears the selection
        longPress(1);
        assertTrue(fragment.popup.isShowing());
        assertEquals("1 selected", popupTitle());
        main.onBackPressed();
        assertFalse(fragment.popup.isShowing());
        assertTrue(fragment.popup.getSelected().isEmpty());

        longPress(1);
        // While the popup shows, a click adds row 2 to the selection and starts no activity.
        list.performItemClick(row(2), 2, 2);
        assertEquals("2 selected", popupTitle());
        assertNull(Shadows.shadowOf(main).getNextStartedActivity());
        // Removes Beta and Alpha, leaving only Gamma on screen and in the store.
        deleteSelected();
        assertEquals(1, list.getAdapter().getCount());
        assertEquals("Gamma", text(0, R.id.name));
        assertEquals(1, store.listFavorites().size());
    }

    @Test
    public void recentShowsWhereUserStoppedAndDeletesAll() throws Exception {
        // Durations and positions are in milliseconds: 83000 shows as 01:23.
        store.saveRecent(video("m1", "A Film", "1", 0, 0), 5400000, 83000);
        Video series = video("s1", "A Series", "2", 0, 0);
        store.saveRecent(series, 1500000, 0);
        VideoSource episode = new VideoSource();
        episode.title = "3";
        // The series' saved episode puts "Episode 3" before its position (125000 ms shows as
        // 02:05), and the series comes first because it was saved last.
        store.saveSetEntry(series, episode, 1500000, 125000);
        open("Recently watched");
        assertEquals("A Series", text(0, R.id.name));
        assertEquals("Episode 3 Watched to 02:05", text(0, R.id.state));
        assertEquals("Watched to 01:23", text(1, R.id.state));

        longPress(0);
        header().findViewById(R.id.choose_all).performClick();
        assertEquals("2 selected", popupTitle());
        deleteSelected();
        assertEquals(0, list.getAdapter().getCount());
        // listRecent returns null, not an empty list, once every entry is gone.
        assertNull(store.listRecent());
    }

    @Test
    public void playlistDeletesFromThePlaylistOnly() throws Exception {
        Video v = video("p1", "Listed", "1", 5, 2);
        store.updatePlaylist(v);
        // The same video is in both lists, so deleting it here must leave the favourite.
        store.updateFavorite(v);
        open("Playlist");
        assertEquals("Listed", text(0, R.id.name));
        longPress(0);
        deleteSelected();
        assertEquals(0, list.getAdapter().getCount());
        assertNull(store.listPlaylist());
        assertTrue(store.isFavorite(v));
    }

    private static Video video(String uuid, String label, String flag, int score, int state) {
        Video v = new Video();
        v.title = uuid;
        v.label = label;
        v.vipFlag = flag;
        v.area = "http://img.streamhub.example/poster/" + uuid + ".png";
        v.score = score;
        v.state = state;
        return v;
    }

    /** Opens the screen from the side menu's "more" section. */
    private void open(String title) {
        // The fragment is found by the same title that opened it, used as its tag.
        MainScreenTest.clickMoreItem(main, title);
        fragment = (FavAndRecentFragment) main.getSupportFragmentManager().findFragmentByTag(title);
        list = (ListView) fragment.getView().findViewById(R.id.listview);
    }

    private static void idle() {
        Device.idle(100);
    }

    private View row(int position) {
        // getChildAt counts only visible rows, hence the offset by the first visible position; a
        // row off screen gives null.
        return list.getChildAt(position - list.getFirstVisiblePosition());
    }

    private String text(int position, int id) {
        return ((TextView) row(position).findViewById(id)).getText().toString();
    }

    private void longPress(int position) {
        // Calls the listener directly, passing the position also as the row id.
        list.getOnItemLongClickListener().onItemLongClick(list, row(position), position, position);
        idle();
    }

    private void deleteSelected() {
        // Clicking the popup's content view opens the confirm dialog, whose btn2 deletes.
        fragment.popup.getContentView().performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.btn2).performClick();
        idle();
        assertFalse(fragment.popup.isShowing());
    }

    private View header() throws Exception {
        // headerPopup is private, so it is read by reflection.
        Field f = fragment.popup.getClass().getDeclaredField("headerPopup");
        f.setAccessible(true);
        return ((PopupWindow) f.get(fragment.popup)).getContentView();
    }

    private String popupTitle() throws Exception {
        return ((TextView) header().findViewById(R.id.title)).getText().toString();
    }
}
