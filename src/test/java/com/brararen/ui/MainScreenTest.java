/*
 * Exercises MainActivity's sliding menu and its fragments through real clicks, key events and
 * touch gestures: the hot list, the paged and filtered video grid, the traffic screen, the user
 * header and the upgrade dialog. Helpers find fragments by tag, click menu rows or items in the
 * menu's header, and send back presses. Other helpers poll with Device.idle in 100 ms steps until
 * a grid, list or text reaches the state under test, usually for at most 5000 ms. The backend
 * server is started once for the whole class, and setUp prepares the device before each test.
 */
package com.brararen.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.app.Application;
import android.app.DownloadManager;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.os.Environment;
import android.os.SystemClock;
import android.support.v4.app.Fragment;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ListView;
import android.widget.TextView;

import com.brararen.api.AccountApi;
import com.brararen.api.CaptchaResult;
import com.brararen.host.BackendServer;
import com.brararen.host.Device;
import com.brararen.host.DeviceDownloadManager;
import com.brararen.index.R;
import com.brararen.model.Video;
import com.brararen.ui.auth.NotifyDialog;
import com.brararen.util2.AppPreferences;

import java.io.File;

import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.Shadows;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.shadows.ShadowTrafficStats;

/** The main screen's jobs through MainActivity and its fragments, against the backend stand-in. */
@RunWith(RobolectricTestRunner.class)
public class MainScreenTest {
    @BeforeClass
    public static void startServers() {
        // VstApp.onCreate fetches the top list and the upgrade info before Device.prepare runs
        BackendServer.ensureStarted();
    }

    @Before
    public void setUp() {
        Device.prepare();
    }

    /**
     * setup takes the activity through creation to resume; the 100 ms idle lets the first
     * fragment, Hot, settle.
     */
    private static MainActivity start() {
        MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        Device.idle(100);
        return activity;
    }

    /**
     * Fragments are looked up by tag, and the tags used are the titles shown: Hot, Movies, Mobile
     * traffic.
     */
    private static Fragment fragment(MainActivity activity, String tag) {
        return activity.getSupportFragmentManager().findFragmentByTag(tag);
    }

    /** Clicks menu row `position` (the "more" header is position 0). */
    public static void clickMenuRow(MainActivity activity, int position) {
        ListView list = (ListView) activity.findViewById(R.id.nav_listview);
        // The row is built from the adapter, not taken from the list's laid-out children. The id
        // passed with the click is the adapter's id for that position.
        View row = list.getAdapter().getView(position, null, list);
        list.performItemClick(row, position, list.getItemIdAtPosition(position));
        Device.idle(100);
    }

    /** Clicks the item of the "more" section (the menu list's header) with this title. */
    public static void clickMoreItem(MainActivity activity, String title) {
        ListView list = (ListView) activity.findViewById(R.id.nav_listview);
        // Position 0 is the header. Each of its children is read as a TextView, every child whose
        // text matches the title is clicked, and an unknown title clicks nothing but still idles.
        ViewGroup more = (ViewGroup) list.getAdapter().getView(0, null, list);
        for (int i = 0; i < more.getChildCount(); i++) {
            if (title.equals(((TextView) more.getChildAt(i)).getText().toString())) {
                more.getChildAt(i).performClick();
            }
        }
        Device.idle(100);
    }

    private static void back(MainActivity activity) {
        View decor = activity.getWindow().getDecorView();
        // A full down and up pair for the back key goes to the decor view, the path a hardware key
        // takes.
        decor.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        decor.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_BACK));
        Device.idle(0);
    }

    /**
     * Polls in 100 ms steps while the grid's progress bar is visible or its adapter is empty, and
     * stops after timeoutMs. On timeout it returns quietly and leaves the following assertions to
     * fail.
     */
    private static void waitFor(VideoGridFragment grid, int timeoutMs) {
        for (int t = 0; t < timeoutMs && (grid.progressBar.getVisibility() == View.VISIBLE
                || grid.gridAdapter.isEmpty()); t += 100) {
            Device.idle(100);
        }
    }

    /** Scrolls the grid to its last item and drags the pull-to-refresh view up past its footer. */
    private static void pullUp(VideoGridFragment grid) {
        GridView gridView = (GridView) grid.refreshView.findViewById(R.id.gridview);
        // Selecting the last item first puts the grid at its end.
        gridView.setSelection(gridView.getCount() - 1);
        Device.idle(100);
        long t = SystemClock.uptimeMillis();
        // The gesture moves from y 200 to 190 and then to -100 before lifting, an upward drag of
        // 300 pixels in all, with 50 ms between events.
        grid.refreshView.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 100, 200, 0));
        grid.refreshView.dispatchTouchEvent(MotionEvent.obtain(t, t + 50, MotionEvent.ACTION_MOVE, 100, 190, 0));
        grid.refreshView.dispatchTouchEvent(MotionEvent.obtain(t, t + 100, MotionEvent.ACTION_MOVE, 100, -100, 0));
        grid.refreshView.dispatchTouchEvent(MotionEvent.obtain(t, t + 150, MotionEvent.ACTION_UP, 100, -100, 0));
    }

    @Test
    public void menuButtonOpensTheMenuAndAnItemShowsItsScreen() {
        MainActivity activity = start();
        HotFragment hot = (HotFragment) fragment(activity, "Hot");
        assertTrue(hot.isVisible());

        hot.getView().findViewById(R.id.btn_nav).performClick();
        assertTrue(activity.getSlidingMenu().isMenuShowing());

        // Row 3 is Movies, counting the header as row 0. Choosing it shows a VideoGridFragment
        // titled Movies, hides Hot and closes the menu.
        clickMenuRow(activity, 3);
        Fragment movies = fragment(activity, "Movies");
        assertTrue(movies instanceof VideoGridFragment);
        assertTrue(movies.isVisible());
        assertEquals("Movies", ((TextView) movies.getView().findViewById(R.id.title)).getText().toString());
        assertTrue(hot.isHidden());
        assertFalse(activity.getSlidingMenu().isMenuShowing());
    }

    @Test
    public void aRecreatedMainScreenKeepsOneMenu() {
        ActivityController<MainActivity> c = Robolectric.buildActivity(MainActivity.class).setup();
        Device.idle(100);
        // a rotation: the activity is made again from its saved state
        c.recreate();
        Device.idle(100);
        // NavigationFragment instances are counted after recreation; a count above one means a
        // second menu was added beside the restored one.
        int menus = 0;
        for (Fragment f : c.get().getSupportFragmentManager().getFragments()) {
            if (f instanceof NavigationFragment) {
                menus++;
            }
        }
        assertEquals(1, menus);
    }

    @Test
    public void backOnceWarnsAndBackAgainWithinFourSecondsLeaves() {
        MainActivity activity = start();
        back(activity);
        assertEquals(activity.getString(R.string.try_press_back_again),
                ((TextView) ShadowToast.getLatestToast().getView()).getText().toString());
        assertFalse(activity.isFinishing());

        // After a 4100 ms wait the first press no longer counts, so the next press only warns
        // again. A third press right after that one finishes the activity.
        Device.idle(4100);
        back(activity);
        assertFalse(activity.isFinishing());
        back(activity);
        assertTrue(activity.isFinishing());
    }

    @Test
    public void hotListShowsFivePostersPerCategoryAndAPosterOpensItsDetail() {
        MainActivity activity = start();
        HotFragment hot = (HotFragment) fragment(activity, "Hot");
        // Waits up to 5000 ms for the hot list to fill. Its adapter count must then be 5, with the
        // progress bar gone.
        for (int t = 0; t < 5000 && hot.adapter.isEmpty(); t += 100) {
            Device.idle(100);
        }
        assertEquals(5, hot.adapter.getCount());
        assertEquals(View.GONE, hot.progressBar.getVisibility());

        ListView list = (ListView) hot.getView().findViewById(R.id.listview);
        View row = hot.adapter.getView(0, null, list);
        assertEquals(activity.getString(R.string.latest_movies),
                ((TextView) row.findViewById(R.id.title)).getText().toString());
        // Each poster view holds its Video as its tag, and the click passes that Video to
        // DetailActivity as the serializable extra video.
        View poster = row.findViewById(R.id.img1);
        assertEquals("Iron Meridian", ((Video) poster.getTag()).label);

        poster.performClick();
        Intent detail = Shadows.shadowOf(activity).getNextStartedActivity();
        assertEquals(DetailActivity.class.getName(), detail.getComponent().getClassName());
        assertEquals("Iron Meridian", ((Video) detail.getSerializableExtra("video")).label);
    }

    @Test
    public void gridShowsTheFirstPageAppendsTheNextAndFiltersByCategoryAreaAndSort() {
        MainActivity activity = start();
        clickMenuRow(activity, 3);
        VideoGridFragment grid = (VideoGridFragment) fragment(activity, "Movies");
        waitFor(grid, 5000);
        // The first page holds 10 items, with Iron Meridian first.
        assertEquals(10, grid.gridAdapter.getCount());
        assertEquals("Iron Meridian", grid.gridAdapter.getItem(0).label);

        // pull up: page 2 of the eleven movies appends the last one
        pullUp(grid);
        // Waits for the eleventh item. The first item staying in place shows that page 2 was
        // appended rather than put in place of page 1.
        for (int t = 0; t < 5000 && grid.gridAdapter.getCount() < 11; t += 100) {
            Device.idle(100);
        }
        assertEquals(11, grid.gridAdapter.getCount());
        assertEquals("Iron Meridian", grid.gridAdapter.getItem(0).label);
        assertEquals("Northern Relay", grid.gridAdapter.getItem(10).label);

        // pull up again: page 3 is empty, the count stays and the footer stops loading
        View footerProgress = grid.refreshView.findViewById(R.id.pull_to_load_progress);
        pullUp(grid);
        // The footer's progress is visible right after the pull and is then polled until it hides.
        // The count staying at 11 shows the empty page added nothing.
        assertEquals(View.VISIBLE, footerProgress.getVisibility());
        for (int t = 0; t < 5000 && footerProgress.getVisibility() == View.VISIBLE; t += 100) {
            Device.idle(100);
        }
        assertEquals(View.GONE, footerProgress.getVisibility());
        assertEquals(11, grid.gridAdapter.getCount());

        // Waits up to 5000 ms for the title to get a click listener before clicking it to open the
        // filter popup.
        for (int t = 0; t < 5000 && !grid.titleView.hasOnClickListeners(); t += 100) {
            Device.idle(100);
        }
        grid.titleView.performClick();
        assertTrue(grid.filterPopup.isShowing());
        GridView options = (GridView) grid.filterPopup.getContentView().findViewById(R.id.gridview);
        // category tab (shown first): All, Action, Comedy, Drama, SciFi
        options.performItemClick(null, 4, 4);
        waitFor(grid, 5000);

        // area tab: All, China, France, Japan, UK, US; most watched first
        ViewGroup tabs = (ViewGroup) grid.filterPopup.getContentView().findViewById(R.id.parent);
        // Child 1 of the tab row is the area tab. The same options grid now lists areas, so
        // position 4 picks UK, and 2 SciFi titles from the UK remain.
        tabs.getChildAt(1).performClick();
        options.performItemClick(null, 4, 4);
        waitFor(grid, 5000);
        assertEquals(2, grid.gridAdapter.getCount());
        assertEquals("Snowline", grid.gridAdapter.getItem(0).label);

        // the sort tab, opened third, fills the order slot: newest first
        tabs.getChildAt(3).performClick();
        options.performItemClick(null, 1, 1);
        waitFor(grid, 5000);
        assertTrue(grid.dataSource.buildUrl().endsWith("/list/1/SciFi/UK/all/all/10/1/new.json"));
        assertEquals(2, grid.gridAdapter.getCount());
        assertEquals("Night Ferry", grid.gridAdapter.getItem(0).label);

        // onItemClick is called directly with position 0, so the detail opens for the first item
        // in the new order.
        grid.onItemClick(null, null, 0, 0);
        Intent detail = Shadows.shadowOf(activity).getNextStartedActivity();
        assertEquals("Night Ferry", ((Video) detail.getSerializableExtra("video")).label);
    }

    @Test
    public void headerShowsTheSignedInUserAndOpensTheUserPageAndSettings() {
        Application app = RuntimeEnvironment.getApplication();
        // The backend server gives the captcha's answer for its cookie. Signing in with it yields
        // a cookie that is stored in preferences before MainActivity is built, so the screen
        // starts signed in.
        CaptchaResult captcha = AccountApi.fetchCaptcha();
        AppPreferences.setCookie(app, AccountApi.signInDefault("demo", "demo123",
                BackendServer.captchaCode(captcha.cookie), captcha.cookie).cookie);

        ActivityController<MainActivity> main = Robolectric.buildActivity(MainActivity.class).setup();
        MainActivity activity = main.get();
        TextView name = (TextView) activity.findViewById(R.id.name_user);
        // The header name is filled in asynchronously, so waitText polls for it.
        waitText(name, "demo");
        assertEquals("demo", name.getText().toString());

        activity.findViewById(R.id.btn_setting).performClick();
        assertEquals(SettingActivity.class.getName(),
                Shadows.shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
        activity.findViewById(R.id.thumb_user).performClick();
        assertEquals(UserActivity.class.getName(),
                Shadows.shadowOf(activity).getNextStartedActivity().getComponent().getClassName());

        // the user page takes the info listener; signing in as another account from there shows
        // that account in the header once the main screen is back
        String other = "sw" + System.nanoTime();
        captcha = AccountApi.fetchCaptcha();
        assertTrue(AccountApi.signUp(other, other + "@mail.example", "pw123",
                BackendServer.captchaCode(captcha.cookie), captcha.cookie).isSuccess());
        // The main screen is paused and stopped while the user page and the login run on top of
        // it. It is then restarted and resumed, as when the user comes back to it.
        main.pause().stop();
        Robolectric.buildActivity(UserActivity.class).setup();
        LoginActivity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
        ((EditText) login.findViewById(R.id.input_name)).setText(other);
        ((EditText) login.findViewById(R.id.input_pwd)).setText("pw123");
        login.findViewById(R.id.btn_login).performClick();
        // The login must have finished before the main screen returns.
        AccountScreensTest.waitFinishing(login);
        main.restart().resume();
        waitText(name, other);
        assertEquals(other, name.getText().toString());
    }

    private static void waitText(TextView view, String text) {
        // Polls in 100 ms steps for up to 5000 ms. contentEquals compares directly against the
        // view's CharSequence, and on timeout the method returns without failing.
        for (int t = 0; t < 5000 && !text.contentEquals(view.getText()); t += 100) {
            Device.idle(100);
        }
    }

    @Test
    public void headerOpensTheLoginPageWhenNobodyIsSignedIn() {
        MainActivity activity = start();
        activity.findViewById(R.id.name_user).performClick();
        assertEquals(LoginActivity.class.getName(),
                Shadows.shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void trafficScreenShowsMobileDataAgainstTheLimit() {
        // 5 * 1024 * 1024 received bytes is expected to show as 5 in traffic_used. The limit of 30
        // set in preferences is expected as 30 in traffic_limit.
        ShadowTrafficStats.setMobileRxBytes(5 * 1024 * 1024);
        AppPreferences.setFlow(RuntimeEnvironment.getApplication(), 30);
        MainActivity activity = start();
        clickMoreItem(activity, "Mobile traffic");

        Fragment traffic = fragment(activity, "Mobile traffic");
        assertTrue(traffic instanceof TrafficFragment);
        assertTrue(traffic.isVisible());
        View view = traffic.getView();
        assertEquals("Mobile traffic", ((TextView) view.findViewById(R.id.title)).getText().toString());
        assertEquals(activity.getString(R.string.traffic_used, 5L),
                ((TextView) view.findViewById(R.id.traffic_used)).getText().toString());
        assertEquals(activity.getString(R.string.traffic_limit, 30),
                ((TextView) view.findViewById(R.id.traffic_limit)).getText().toString());
    }

    @Test
    @Config(shadows = DeviceDownloadManager.DeviceRequest.class)
    public void upgradeDialogShowsTheNewVersionAndConfirmStartsTheDownload() throws Exception {
        // the apk of an earlier upgrade is still at the download's destination
        File earlier = new File(Environment.getExternalStorageDirectory(), "cache/VST.apk");
        earlier.getParentFile().mkdirs();
        // createNewFile returning true proves the file was created here, so its later absence
        // shows the app deleted it.
        assertTrue(earlier.createNewFile());
        MainActivity activity = start();
        // Waits until the latest dialog is a NotifyDialog, the upgrade notice.
        for (int t = 0; t < 5000 && !(ShadowDialog.getLatestDialog() instanceof NotifyDialog); t += 100) {
            Device.idle(100);
        }
        NotifyDialog dialog = (NotifyDialog) ShadowDialog.getLatestDialog();
        assertTrue(dialog.isShowing());
        assertEquals("Latest version:1.2  Faster start, live EPG fixes and a new search page.",
                ((TextView) dialog.findViewById(R.id.content)).getText().toString());
        assertEquals(activity.getString(R.string.upgrade),
                ((TextView) dialog.findViewById(R.id.btn2)).getText().toString());

        // btn2 is the upgrade button. Clicking it closes the dialog and enqueues the download.
        dialog.findViewById(R.id.btn2).performClick();
        assertFalse(dialog.isShowing());
        DownloadManager dm = (DownloadManager) activity.getSystemService(Context.DOWNLOAD_SERVICE);
        // The request is looked up under VstApp.lastMillis, the value used as its download id.
        DownloadManager.Request request = Shadows.shadowOf(dm).getRequest(VstApp.lastMillis);
        assertNotNull(request);
        assertEquals("http://update.streamhub.example/apk/vst-1.2.apk",
                Shadows.shadowOf(request).getUri().toString());
        // the public directory "/cache" is one under the phone's external storage
        assertEquals(new File(Environment.getExternalStorageDirectory(), "cache/VST.apk").getPath(),
                Shadows.shadowOf(request).getDestination().getPath());
        // the earlier apk there is removed before the new one is fetched
        assertFalse(earlier.exists());

        // a failed download shows the retry notice
        Shadows.shadowOf(request).setStatus(DownloadManager.STATUS_FAILED);
        // The completion broadcast names the same id. With the request marked failed, exactly one
        // notification must be posted.
        activity.sendBroadcast(new Intent(DownloadManager.ACTION_DOWNLOAD_COMPLETE)
                .putExtra(DownloadManager.EXTRA_DOWNLOAD_ID, VstApp.lastMillis));
        Device.idle(100);
        NotificationManager nm = (NotificationManager) activity.getSystemService(Context.NOTIFICATION_SERVICE);
        assertEquals(1, Shadows.shadowOf(nm).getAllNotifications().size());
    }
}
