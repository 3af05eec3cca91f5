/*
 * Opens DetailActivity with a Video extra holding a uuid, a label and a cover URL, waits until the
 * page is filled, and checks the server data shown, the two paths of the play button, the
 * favourite toggle, sharing and the cast search. Loading finishes after setup, so open polls and
 * then idles a fixed time, and later steps poll again for the related grid and the search results.
 * Favourite and watched state are read and written through VideoStore.getInstance, and the share
 * test reads the last sent request from a private static field of WeChatShare by reflection.
 */
package com.brararen.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.AlertDialog;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ExpandableListAdapter;
import android.widget.ExpandableListView;
import android.widget.GridView;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.brararen.host.Device;
import com.brararen.index.R;
import com.brararen.model.Video;
import com.brararen.storage.VideoStore;
import com.brararen.util2.WeChatShare;
import com.tencent.mm.sdk.openapi.SendMessageToWX;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.Shadows;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

import java.lang.reflect.Field;

@RunWith(RobolectricTestRunner.class)
public class DetailActivityTest {

    /** Opens the detail page of a video as a list row hands it over, and waits until it is filled. */
    private DetailActivity open(String uuid, String label) {
        Device.prepare();
        Video video = new Video();
        video.title = uuid;
        video.label = label;
        video.area = "http://img.streamhub.example/pic/" + uuid + ".png";
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), DetailActivity.class).putExtra("video", video);
        DetailActivity activity = Robolectric.buildActivity(DetailActivity.class, intent).setup().get();
        // viewPager stays null until the detail data has arrived, and a failed load finishes the
        // activity, so the loop stops on either; at most 50 × 100 ms = 5 s.
        for (int i = 0; i < 50 && activity.viewPager == null && !activity.isFinishing(); i++) {
            Device.idle(100);
        }
        // Gives work queued after the pager appears time to run before the caller asserts.
        Device.idle(600);
        return activity;
    }

    /**
     * Unlike lastToast, this throws when no toast has been shown.
     */
    private static String toast() {
        return ((TextView) ShadowToast.getLatestToast().getView()).getText().toString();
    }

    @Test
    public void detailPagesAreFilledFromTheServer() {
        DetailActivity a = open("m101", "Harbor Lights");
        assertEquals("Harbor Lights", ((TextView) a.findViewById(R.id.title)).getText().toString());
        // The cover's background is a BitmapDrawable only once its image has loaded.
        assertTrue(a.coverView.getBackground() instanceof BitmapDrawable);
        assertEquals(View.GONE, a.findViewById(R.id.loadmask).getVisibility());
        // The pager has four pages and opens on the second.
        assertEquals(4, a.viewPager.getAdapter().getCount());
        assertEquals(1, a.viewPager.getCurrentItem());
        assertEquals("9120", ((TextView) a.findViewById(R.id.hit_text)).getText().toString());

        // The first child of the detail view holds the info text.
        String info = ((TextView) ((ViewGroup) a.getDetailTextView()).getChildAt(0)).getText().toString();
        assertTrue(info, info.contains("Duration: 112 min"));
        ExpandableListAdapter cast = ((ExpandableListView) a.getActorsView()).getExpandableListAdapter();
        assertEquals("Ellen Marsh", cast.getChild(0, 0));
        assertEquals("Anna Cole", cast.getChild(1, 1));
        GridView related = (GridView) a.getScreenshotsView();
        // The related grid gets its adapter later; waits up to 3 s for it.
        for (int i = 0; i < 30 && related.getAdapter() == null; i++) {
            Device.idle(100);
        }
        assertEquals(6, related.getAdapter().getCount());

        // the info page hides the play panel
        a.viewPager.setCurrentItem(0);
        assertEquals(View.GONE, a.findViewById(R.id.btn_play).getVisibility());
    }

    @Test
    public void failedLoadToastsAndCloses() {
        DetailActivity a = open("nosuchvideo", "?");
        // An unknown uuid gives the get_detail_failed toast and closes the page.
        assertEquals(a.getString(R.string.get_detail_failed), toast());
        assertTrue(a.isFinishing());
    }

    @Test
    public void playStartsTheOnlyEpisodeOrOpensTheEpisodePanel() {
        DetailActivity movie = open("m101", "Harbor Lights");
        // For this video the play button starts PlayerActivity directly at index 0, with no
        // episode panel.
        movie.findViewById(R.id.btn_play).performClick();
        Intent play = Shadows.shadowOf(movie).getNextStartedActivity();
        assertEquals(PlayerActivity.class.getName(), play.getComponent().getClassName());
        assertEquals(0, play.getIntExtra("playIdx", -1));

        DetailActivity series = open("v401", "Sing Along Saturday");
        // Saving source 1 with duration and position 0 is enough to mark it as the last watched
        // episode.
        VideoStore.getInstance(series).saveSetEntry(series.video, series.video.sources[1], 0, 0);
        // the last watched episode is found by the title the store keeps
        assertEquals(1, series.findEpisodeIndex());
        series.findViewById(R.id.btn_play).performClick();
        // The episode panel is a PopupWindow, found through the application's shadow.
        PopupWindow panel = Shadows.shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
        assertTrue(panel.isShowing());
        ListView episodes = (ListView) panel.getContentView();
        assertEquals(4, episodes.getAdapter().getCount());
        // a watched episode is dimmed
        assertEquals(Color.WHITE, ((TextView) episodes.getAdapter().getView(0, null, episodes)).getCurrentTextColor());
        // Only index 1 was saved, so it alone is gray.
        assertEquals(Color.GRAY, ((TextView) episodes.getAdapter().getView(1, null, episodes)).getCurrentTextColor());
        // A click on panel row 2 starts the player with playIdx 2 and the whole video as playInfo.
        episodes.performItemClick(null, 2, 0);
        play = Shadows.shadowOf(series).getNextStartedActivity();
        assertEquals(2, play.getIntExtra("playIdx", -1));
        assertEquals("v401", ((Video) play.getSerializableExtra("playInfo")).title);
    }

    @Test
    public void favouriteButtonAddsAndRemoves() {
        DetailActivity a = open("m102", "Iron Meridian");
        View fav = a.findViewById(R.id.btn_fav);
        fav.performClick();
        // The first click adds: add_fav toast, selected button and a store entry; the second click
        // undoes all three.
        assertEquals(a.getString(R.string.add_fav), toast());
        assertTrue(fav.isSelected());
        assertTrue(VideoStore.getInstance(a).isFavorite(a.video));
        fav.performClick();
        assertEquals(a.getString(R.string.delete_from_fav), toast());
        assertFalse(VideoStore.getInstance(a).isFavorite(a.video));
    }

    @Test
    public void shareSendsTheVideoThroughTheWeChatStandIn() throws Exception {
        DetailActivity a = open("m103", "The Quiet Orchard");
        a.findViewById(R.id.btn_share).performClick();
        AlertDialog choice = ShadowAlertDialog.getLatestAlertDialog();
        // Item 1 of the choice dialog gives the timeline scene checked below.
        Shadows.shadowOf(choice).clickOnItem(1);

        // The sent request is not reachable from the activity, so the private static api field and
        // its lastReq field are read by reflection.
        Field apiField = WeChatShare.class.getDeclaredField("api");
        apiField.setAccessible(true);
        Object api = apiField.get(null);
        Field last = api.getClass().getDeclaredField("lastReq");
        last.setAccessible(true);
        SendMessageToWX.Req req = (SendMessageToWX.Req) last.get(api);
        assertEquals(SendMessageToWX.Req.WXSceneTimeline, req.scene);
        assertEquals("The Quiet Orchard", req.message.title);
        assertEquals("http://videoapp.example/", req.message.mediaObject.webpageUrl);
    }

    @Test
    public void aCastNameOpensTheSearchForThatName() {
        DetailActivity a = open("m101", "Harbor Lights");
        ((ExpandableListView) a.getActorsView()).performItemClick(null, 3, 0);
        // performItemClick takes a flat list position, which counts group rows as well as child
        // rows; here it lands on the name Tom Reyes.
        Intent intent = Shadows.shadowOf(a).getNextStartedActivity();
        assertEquals("Tom Reyes", intent.getStringExtra("keyword"));
        assertEquals("act", intent.getStringExtra("cat"));

        SearchActivity search = Robolectric.buildActivity(SearchActivity.class, intent).setup().get();
        // Search results arrive later; waits up to 5 s for two of them.
        for (int i = 0; i < 50 && search.adapter.getCount() < 2; i++) {
            Device.idle(100);
        }
        // A search opened with a keyword hides its search bar.
        assertEquals(View.GONE, search.findViewById(R.id.search_bar).getVisibility());
        assertEquals(2, search.adapter.getCount());

        // with vipFlag "3" the only group is the cast, so it searches as actors too
        DetailActivity cartoon = open("a301", "Sky Courier");
        ((ExpandableListView) cartoon.getActorsView()).performItemClick(null, 1, 0);
        assertEquals("act", Shadows.shadowOf(cartoon).getNextStartedActivity().getStringExtra("cat"));
    }
}
