/*
 * Fills the video store with one recent entry, one favorite and one playlist entry, and stores a
 * signed-in cookie. It then opens UserActivity and checks that each tab shows its own list. It
 * also checks that deleting through the long-press popup and its confirm dialog empties only the
 * playlist. The list a tab shows is found as the first visible child of listview_parent, so
 * switching tabs shows up as a change in which child is visible.
 */
package com.brararen.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.Application;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.TextView;

import com.brararen.api.AccountApi;
import com.brararen.host.Device;
import com.brararen.index.R;
import com.brararen.model.Video;
import com.brararen.storage.StoreReset;
import com.brararen.storage.VideoStore;
import com.brararen.util2.AppPreferences;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

/** The user page: the signed-in name, the three tabs and a confirmed delete from the popup. */
@RunWith(RobolectricTestRunner.class)
public class UserPageTest {

    /**
     * Builds a Video with the uuid as its title and the label that firstLabel reads back; vipFlag
     * and the poster address are filled in as a stored video carries them.
     */
    static Video video(String uuid, String label) {
        Video video = new Video();
        video.title = uuid;
        video.label = label;
        video.vipFlag = "1";
        video.area = "http://img.streamhub.example/poster/" + uuid + ".png";
        return video;
    }

    /** The list that the tab shows now. */
    static ListView shownList(UserActivity activity) {
        ViewGroup parent = (ViewGroup) activity.findViewById(R.id.listview_parent);
        // Returns the first visible child as the shown list, or null when no child is visible.
        for (int i = 0; i < parent.getChildCount(); i++) {
            if (parent.getChildAt(i).getVisibility() == View.VISIBLE) {
                return (ListView) parent.getChildAt(i);
            }
        }
        return null;
    }

    static String firstLabel(ListView list) {
        return ((Video) list.getAdapter().getItem(0)).label;
    }

    @Test
    public void tabsShowTheirListsAndTheSelectionIsDeleted() throws Exception {
        Device.prepare();
        // Starts the store empty so that each list's row 0 is the entry saved just below.
        StoreReset.fresh();
        Application app = RuntimeEnvironment.getApplication();
        VideoStore store = VideoStore.getInstance(app);
        store.saveRecent(video("r1", "Seen one"), 0, 0);
        store.updateFavorite(video("f1", "Liked one"));
        store.updatePlaylist(video("p1", "Queued one"));
        // Signs in with the demo account and keeps its cookie, so the page can load the user name
        // "demo".
        AppPreferences.setCookie(app, AccountApi.signInDefault("demo", "demo123", null, null).cookie);

        UserActivity activity = Robolectric.buildActivity(UserActivity.class).setup().get();
        TextView name = (TextView) activity.findViewById(R.id.name_user);
        // Polls for up to 10 s; contentEquals compares the CharSequence text without converting it
        // first.
        for (int i = 0; i < 200 && !"demo".contentEquals(name.getText()); i++) {
            Device.idle(50);
        }
        assertEquals("demo", name.getText().toString());
        // The recent tab is shown on open, so its first row is the entry seen earlier.
        assertEquals("Seen one", firstLabel(shownList(activity)));
        activity.findViewById(R.id.tab_like).performClick();
        assertEquals("Liked one", firstLabel(shownList(activity)));
        activity.findViewById(R.id.tab_playlist).performClick();
        ListView playlist = shownList(activity);
        assertEquals("Queued one", firstLabel(playlist));

        // long press opens the selection popup; back closes it first
        playlist.getOnItemLongClickListener().onItemLongClick(playlist, null, 0, 0);
        assertTrue(activity.listPopup.isShowing());
        activity.onBackPressed();
        assertFalse(activity.listPopup.isShowing());
        assertFalse(activity.isFinishing());

        playlist.getOnItemLongClickListener().onItemLongClick(playlist, null, 0, 0);
        // Clicking the popup's content view asks to delete the selection, and btn2 in the dialog
        // that opens confirms it.
        activity.listPopup.getContentView().performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.btn2).performClick();
        // An empty playlist reads back as null, and its adapter must be empty too.
        assertNull(store.listPlaylist());
        assertEquals(0, playlist.getAdapter().getCount());
        // The favorite must remain, so the delete touched only the playlist.
        assertEquals(1, store.listFavorites().size());
    }
}
