/*
 * Drives the Live TV screen inside MainActivity under Robolectric. Tests open it from the side
 * menu and wait for the category tabs, then check tabs and pages, the channel rows with their
 * current programme, the player intents, and the "Often watched" history. They also cover the
 * user's own list fetched with a session cookie, the search popup, and the multi-select delete
 * picker. setUp clears the static category cache and the stores so each test starts as a fresh
 * install, and tearDown restores the default time zone that one test changes. Lists fill from
 * background threads, so the helpers idle the device in short steps until rows appear.
 */
package com.brararen.view;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.Dialog;
import android.content.Intent;
import android.os.HandlerThread;
import android.os.SystemClock;
import android.support.v4.app.Fragment;
import android.view.MotionEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.brararen.api.AccountApi;
import com.brararen.api.LiveParser;
import com.brararen.host.Device;
import com.brararen.index.R;
import com.brararen.model.AppConfig;
import com.brararen.model.LiveTypeInfos;
import com.brararen.storage.StoreReset;
import com.brararen.storage.LiveHistoryStore;
import com.brararen.ui.MainActivity;
import com.brararen.ui.MainScreenTest;
import com.brararen.ui.PlayerActivity;
import com.brararen.util2.AppPreferences;
import com.jeremyfeinstein.slidingmenu.lib.SlidingMenu;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.Shadows;
import org.robolectric.shadows.ShadowDialog;

import java.lang.reflect.Field;
import java.util.Calendar;
import java.util.List;
import java.util.SimpleTimeZone;
import java.util.TimeZone;

/** Live TV (menu items -2 and -7): tabs, lists, player start, history, search and the picker. */
@RunWith(RobolectricTestRunner.class)
public class LiveListViewTest {
    private MainActivity main;
    private LiveListView live;
    private Fragment fragment;

    /**
     * Read when the class loads, before any test replaces the default zone.
     */
    static final TimeZone HOST_ZONE = TimeZone.getDefault();

    @Before
    public void setUp() throws Exception {
        Device.prepare();
        // the stores and the category cache are per process; each test is a fresh install
        LiveListView.cachedCategory = null;
        StoreReset.fresh();
    }

    @After
    public void tearDown() {
        TimeZone.setDefault(HOST_ZONE);
    }

    @Test
    public void liveTabsListChannelsByTypeWithCurrentProgramme() {
        // noon here (tearDown puts the zone back), so both channels have a programme on air and a later one
        TimeZone.setDefault(new SimpleTimeZone((int) (43200000L - System.currentTimeMillis() % 86400000L), "noon"));
        int day = Calendar.getInstance().get(Calendar.DAY_OF_WEEK);
        // Read in the same noon zone, because the second news channel's later programme differs
        // between weekdays and weekends.
        boolean weekend = day == Calendar.SATURDAY || day == Calendar.SUNDAY;
        open(false);
        // Five tabs: "Often watched" plus four channel types, with Kids at index 4.
        assertEquals(5, live.categoryScroll.getChildNum());
        assertEquals("Often watched", tab(0).getText().toString());
        assertEquals("News", tab(1).getText().toString());
        assertEquals("Kids", tab(4).getText().toString());
        // the history is empty, so the first channel type is shown
        assertEquals(1, live.viewPager.getCurrentItem());
        assertTrue(tab(1).isSelected());

        ListView news = list(1);
        assertEquals(2, news.getAdapter().getCount());
        // The programme text arrives after the row is drawn, so this polls instead of reading
        // once.
        waitForText(news, 0, R.id.epg, "Noon Headlines");
        waitForText(news, 1, R.id.epg, weekend ? "Week in Pictures" : "Market Watch");
        assertEquals("Metro News", rowText(news, 0, R.id.name));
        assertEquals("World Report", rowText(news, 1, R.id.name));

        // a swipe moves the tab, a tab moves the page
        live.viewPager.setCurrentItem(2);
        Device.idle(100);
        assertTrue(tab(2).isSelected());
        assertFalse(tab(1).isSelected());
        tab(3).performClick();
        Device.idle(100);
        assertEquals(3, live.viewPager.getCurrentItem());
        // "Movies" holds the channels whose type list names 3
        assertEquals(4, list(3).getAdapter().getCount());
    }

    @Test
    public void channelTapStartsPlayerAndMovesItToTopOfOftenSeen() {
        open(false);
        ListView sports = list(2);
        Device.idle(100);
        // Row 1 of the sports page is Arena Live, which the intent below confirms.
        tapRow(sports, 1);

        Intent started = Shadows.shadowOf(main).getNextStartedActivity();
        assertEquals(PlayerActivity.class.getName(), started.getComponent().getClassName());
        assertEquals("Arena Live", ((AppConfig) started.getSerializableExtra("playInfo")).name);
        // The default is true, so a missing extra also fails the check.
        assertFalse(started.getBooleanExtra("custom", true));

        tapRow(sports, 0);
        // After taps on rows 0 and 1, the history holds two entries with the latest first: Arena
        // Live (id 202), then Sports One. The repeated tap on row 1 added no duplicate.
        tapRow(sports, 1);
        List<AppConfig> history = LiveHistoryStore.getInstance(main).getLiveHistory();
        assertEquals(2, history.size());
        assertEquals("202", history.get(0).id);
        ListView often = list(0);
        assertEquals(2, often.getAdapter().getCount());
        assertEquals("Arena Live", ((AppConfig) often.getAdapter().getItem(0)).name);
        assertEquals("Sports One", ((AppConfig) often.getAdapter().getItem(1)).name);
    }

    @Test
    public void userLiveListIsFetchedWithSessionCookie() {
        String cookie = AccountApi.signInDefault("demo", "demo123", "", "").cookie;
        // The cookie is stored in preferences so that the list fetch made on opening sends it.
        AppPreferences.setCookie(RuntimeEnvironment.getApplication(), cookie);
        open(true);
        // the user's own list has no "often seen" tab
        assertEquals(4, live.categoryScroll.getChildNum());
        assertEquals("News", tab(0).getText().toString());
        // Without the history tab, News is page 0.
        assertEquals(0, live.viewPager.getCurrentItem());
        ListView news = list(0);
        // demo's own channels (users.tsv): World Report is its one news channel
        assertEquals(1, news.getAdapter().getCount());
        assertEquals("World Report", ((AppConfig) news.getAdapter().getItem(0)).name);

        tapRow(news, 0);
        Intent started = Shadows.shadowOf(main).getNextStartedActivity();
        assertTrue(started.getBooleanExtra("custom", false));
        // taps on the user's list are not recorded
        assertNull(LiveHistoryStore.getInstance(main).getLiveHistory());
    }

    @Test
    public void searchPopupFiltersChannelsByName() throws Exception {
        open(false);
        View title = fragment.getView().findViewById(R.id.title);
        android.view.ViewGroup bar = (android.view.ViewGroup) title.getParent();
        // Clicks the last child of the bar that holds the title view, which opens the search
        // popup.
        bar.getChildAt(bar.getChildCount() - 1).performClick();
        Device.idle(100);
        PopupWindow search = live.searchPopup;
        assertTrue(search.isShowing());

        EditText input = (EditText) search.getContentView().findViewById(R.id.input_search);
        ListView results = (ListView) search.getContentView().findViewById(R.id.listview);
        // Only Arena Live matches " LIVE ", so the filter trims the query and ignores case.
        input.setText(" LIVE ");
        assertEquals(1, results.getAdapter().getCount());
        assertEquals("Arena Live", ((AppConfig) results.getAdapter().getItem(0)).name);
        input.setText("cl");
        assertEquals(2, results.getAdapter().getCount());
        input.setText("");
        // An empty query lists nothing, not every channel.
        assertEquals(0, results.getAdapter().getCount());

        search.getContentView().findViewById(R.id.btn_cancel).performClick();
        assertFalse(search.isShowing());

        // leaving the screen ends the search list's background thread with the tabs' ones
        HandlerThread thread = (HandlerThread) get(results.getAdapter(), "thread");
        main.getSupportFragmentManager().beginTransaction().remove(fragment).commit();
        main.getSupportFragmentManager().executePendingTransactions();
        // The wait is capped at two seconds, so a thread that keeps running fails the next
        // assertion instead of hanging the test.
        thread.join(2000);
        assertFalse(thread.isAlive());
    }

    /** A list whose tabs are built before its pager's first layout, as a list just inflated. */
    @Test
    public void tabsBuiltBeforeFirstLayoutShowAndAnswerWithoutCategoriesWaits() {
        open(false);
        LiveTypeInfos categories = LiveListView.cachedCategory;
        // Inflated but never attached or laid out, so its pager has had no first layout.
        LiveListView fresh = (LiveListView) View.inflate(main, R.layout.ly_player_livelist, null);
        // Runs synchronously on the test thread with the categories loaded by open.
        new LiveTypeTabsUpdater(fresh, categories).run();
        assertEquals(5, fresh.categoryScroll.getChildNum());
        assertEquals(View.VISIBLE, fresh.categoryScroll.getVisibility());
        // the history is empty, so the first channel type is chosen
        assertEquals(1, fresh.viewPager.getCurrentItem());
        assertTrue(((TextView) fresh.categoryScroll.getChildView(1)).isSelected());

        // a user's list answered without its categories builds nothing, and crashes nothing
        LiveListView custom = (LiveListView) View.inflate(main, R.layout.ly_player_livelist, null);
        custom.setIsCustom(true);
        // A user's list response whose only content is an empty "live" array.
        new LiveTypeTabsUpdater(custom, LiveParser.parseLiveJson("{\"live\":[]}")).run();
        assertEquals(0, custom.categoryScroll.getChildNum());
    }

    @Test
    public void editOftenSeenSelectsAndDeletesWhileMenuSwipeIsOff() throws Exception {
        open(false);
        ListView news = list(1);
        tapRow(news, 0);
        // Two taps put two entries in the history, which fill the "Often watched" page.
        tapRow(news, 1);
        ListView often = list(0);
        assertEquals(2, often.getAdapter().getCount());
        assertTrue(swipeOpensMenu());
        while (Shadows.shadowOf(main).getNextStartedActivity() != null) {
            // the two taps above started the player
        }

        // The long press opens the picker with the pressed row already selected.
        longPress(often, 0);
        assertTrue(live.itemPickerDialog.isShowing());
        assertEquals("1 selected", pickerTitle());
        assertFalse(swipeOpensMenu());
        // a tap toggles a row while the picker shows
        tapRow(often, 1);
        assertEquals("2 selected", pickerTitle());
        tapRow(often, 1);
        assertEquals("1 selected", pickerTitle());
        // While the picker shows, a tap toggles selection and starts no player.
        assertNull(Shadows.shadowOf(main).getNextStartedActivity());

        // dismiss clears the selection and gives the swipe back
        main.onBackPressed();
        assertFalse(live.itemPickerDialog.isShowing());
        assertFalse(main.isFinishing());
        assertTrue(live.itemPickerDialog.getSelected().isEmpty());
        assertTrue(swipeOpensMenu());

        // the second long press turns the swipe off again
        longPress(often, 1);
        assertFalse(swipeOpensMenu());
        // choose_all selects both rows.
        header().findViewById(R.id.choose_all).performClick();
        assertEquals("2 selected", pickerTitle());
        // A click on the picker's content asks for confirmation, and btn2 of that dialog confirms
        // the delete.
        live.itemPickerDialog.getContentView().performClick();
        Dialog confirm = ShadowDialog.getLatestDialog();
        assertEquals("Delete the selected items?", ((TextView) confirm.findViewById(R.id.content)).getText().toString());
        confirm.findViewById(R.id.btn2).performClick();

        assertFalse(live.itemPickerDialog.isShowing());
        assertEquals(0, often.getAdapter().getCount());
        // Deleting every entry leaves the history null, the same as a fresh install.
        assertNull(LiveHistoryStore.getInstance(main).getLiveHistory());
        assertTrue(swipeOpensMenu());
    }

    /** Opens Live TV (menu row 2) or the user's own list (in the "more" section) from the side menu. */
    private void open(boolean custom) {
        // Each call builds a new activity, so state from the fields of an earlier call is not
        // reused.
        main = Robolectric.buildActivity(MainActivity.class).setup().get();
        if (custom) {
            MainScreenTest.clickMoreItem(main, "My live channels");
        } else {
            MainScreenTest.clickMenuRow(main, 2);
        }
        fragment = main.getSupportFragmentManager().findFragmentByTag(custom ? "My live channels" : "Live TV");
        live = (LiveListView) fragment.getView().findViewById(R.id.livelist);
        // Waits up to 100 × 100 ms for the first tab, then another 200 ms for layout.
        for (int i = 0; i < 100 && live.categoryScroll.getChildNum() == 0; i++) {
            Device.idle(100);
        }
        Device.idle(200);
        assertEquals(View.VISIBLE, live.categoryScroll.getVisibility());
    }

    private TextView tab(int i) {
        return (TextView) live.categoryScroll.getChildView(i);
    }

    private ListView list(int page) {
        live.viewPager.setCurrentItem(page);
        // the page slides in before a finger can swipe again
        Device.idle(1000);
        // listHolder.lists is indexed by page, the same index as the pager.
        return live.listHolder.lists[page];
    }

    private static View row(ListView list, int position) {
        // getChildAt counts only visible rows, so the position is shifted by the first visible
        // one. A row scrolled out of view gives null.
        return list.getChildAt(position - list.getFirstVisiblePosition());
    }

    private static String rowText(ListView list, int position, int id) {
        return ((TextView) row(list, position).findViewById(id)).getText().toString();
    }

    private static void waitForText(ListView list, int position, int id, String text) {
        for (int i = 0; i < 100 && !text.equals(rowText(list, position, id)); i++) {
            Device.idle(100);
        }
        assertEquals(text, rowText(list, position, id));
    }

    private static void tapRow(ListView list, int position) {
        // Calls the list's click path directly with the row view and id, without touch events.
        list.performItemClick(row(list, position), position, list.getItemIdAtPosition(position));
        Device.idle(50);
    }

    private static void longPress(ListView list, int position) {
        // Invokes the long-click listener directly, so it must already be set on the list.
        list.getOnItemLongClickListener().onItemLongClick(list, row(list, position), position,
                list.getItemIdAtPosition(position));
        Device.idle(50);
    }

    /** A drag from the screen's left edge, as a finger opening the side menu. */
    private boolean swipeOpensMenu() {
        SlidingMenu menu = main.getSlidingMenu();
        long t = SystemClock.uptimeMillis();
        // The drag starts at x = 2, at the left edge, and moves to x = 300 over 150 ms.
        // showContent afterwards closes any opened menu, so each check starts from the content.
        menu.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 2, 300, 0));
        menu.dispatchTouchEvent(MotionEvent.obtain(t, t + 50, MotionEvent.ACTION_MOVE, 150, 300, 0));
        menu.dispatchTouchEvent(MotionEvent.obtain(t, t + 100, MotionEvent.ACTION_MOVE, 300, 300, 0));
        menu.dispatchTouchEvent(MotionEvent.obtain(t, t + 150, MotionEvent.ACTION_UP, 300, 300, 0));
        boolean open = menu.isMenuShowing();
        menu.showContent();
        return open;
    }

    private View header() throws Exception {
        return ((PopupWindow) get(live.itemPickerDialog, "headerPopup")).getContentView();
    }

    private String pickerTitle() throws Exception {
        return ((TextView) header().findViewById(R.id.title)).getText().toString();
    }

    private static Object get(Object owner, String name) throws Exception {
        // getDeclaredField looks only at the runtime class itself, so a field declared in a
        // superclass is not found.
        Field f = owner.getClass().getDeclaredField(name);
        f.setAccessible(true);
        return f.get(owner);
    }
}
