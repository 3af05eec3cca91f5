/*
 * Tests the search screen through its widgets and fields: a typed keyword with the search button,
 * paging by pull-up, server suggestions, history on an empty field, and the hot keyword buttons.
 * Each helper polls Device.idle in 100 ms slices, at most 50 times (about 5 s), until its
 * condition holds. Every test builds a fresh SearchActivity after Device.prepare. The history
 * store lasts across tests, so the history test clears it first.
 */
package com.brararen.ui;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.brararen.host.Device;
import com.brararen.index.R;
import com.brararen.model.Video;
import com.brararen.view.OnPullRefreshListener;
import com.brararen.view.PullToRefreshView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.Shadows;
import org.robolectric.shadows.ShadowToast;

import java.lang.reflect.Field;

@RunWith(RobolectricTestRunner.class)
public class SearchActivityTest {
    SearchActivity activity;

    @Before
    public void open() {
        Device.prepare();
        activity = Robolectric.buildActivity(SearchActivity.class).setup().get();
    }

    private void waitForRows(int rows) {
        // Stops as soon as the adapter holds at least the given number of rows; the extra idle
        // after the loop lets the list settle. After a timeout the caller's count assertion fails.
        for (int i = 0; i < 50 && activity.adapter.getCount() < rows; i++) {
            Device.idle(100);
        }
        Device.idle(100);
    }

    /** Types the keyword, taps search and waits for the page, after which the keyword is saved. */
    private void search(String keyword) {
        activity.inputView.setText(keyword);
        activity.findViewById(R.id.btn_search).performClick();
        // Waits while the spinner shows. If it never becomes visible, the loop ends at once and
        // only the idle below covers the page load and the keyword save.
        for (int i = 0; i < 50 && activity.progressBar.getVisibility() == View.VISIBLE; i++) {
            Device.idle(100);
        }
        Device.idle(300);
    }

    private ListAdapter waitForSuggestions() {
        // The popup field stays null until a popup is first made. If none appears within the 50
        // tries, the return line fails.
        for (int i = 0; i < 50 && (activity.suggestionPopup == null || !activity.suggestionPopup.isShowing()); i++) {
            Device.idle(100);
        }
        return ((ListView) activity.suggestionPopup.getContentView()).getAdapter();
    }

    @Test
    public void searchListsResultsAndPullingUpLoadsTheNextPage() throws Exception {
        search("e");
        waitForRows(10);
        // 26 titles hold an "e"; the app asks for 10 a page
        assertEquals(10, activity.adapter.getCount());
        assertEquals("26 results", activity.resultHint.getText().toString());
        assertEquals(View.GONE, activity.progressBar.getVisibility());

        // Reads the private footer listener by reflection and calls onRefresh, as a pull-up at the
        // list's end would; page 2 appends 10 more rows, making 20.
        Field footer = PullToRefreshView.class.getDeclaredField("footerListener");
        footer.setAccessible(true);
        ((OnPullRefreshListener) footer.get(activity.refreshView)).onRefresh(activity.refreshView);
        waitForRows(20);
        assertEquals(2, activity.page);
        assertEquals(20, activity.adapter.getCount());

        ListView list = (ListView) activity.findViewById(R.id.listview);
        // Position 11 lies on the second page. The detail intent carries the tapped Video as the
        // serializable extra "video".
        list.performItemClick(null, 11, 0);
        Intent detail = Shadows.shadowOf(activity).getNextStartedActivity();
        assertEquals(DetailActivity.class.getName(), detail.getComponent().getClassName());
        assertEquals(activity.adapter.getItem(11).title, ((Video) detail.getSerializableExtra("video")).title);
    }

    @Test
    public void typingShowsServerSuggestionsEvenWithATrailingSpaceAndATapSearchesIt() {
        // The trailing space must not stop suggestions from coming back.
        activity.inputView.setText("moon ");
        ListAdapter suggestions = waitForSuggestions();
        assertEquals(2, suggestions.getCount());
        assertTrue(suggestions.getItem(0).toString().contains("Moon"));

        // Setting page to 3 first shows that a tapped suggestion starts again from page 1.
        activity.page = 3;
        // getView builds the row as the popup would, and clicking it puts its text in the field
        // and searches it.
        suggestions.getView(1, null, null).performClick();
        waitForRows(1);
        assertEquals(1, activity.page);
        assertEquals(suggestions.getItem(1), activity.inputView.getText().toString());
        assertEquals(suggestions.getItem(1), activity.adapter.getItem(0).label);
    }

    @Test
    public void emptyFieldShowsHistoryNewestFirstAndItsLastRowClearsIt() {
        // the store outlives one test in this JVM
        activity.clearHistory();
        search("moon");
        search("river");
        // Gives the second search's keyword time to be saved before the history is read.
        Device.idle(500);
        activity.inputView.setText("");
        // With an empty field, a click shows saved history instead of server suggestions: newest
        // first, and the clear action as the last row.
        activity.inputView.performClick();
        ListAdapter history = waitForSuggestions();
        String clear = activity.getString(R.string.delete_history);
        assertArrayEquals(new Object[] { "river", "moon", clear },
                new Object[] { history.getItem(0), history.getItem(1), history.getItem(2) });

        history.getView(2, null, null).performClick();
        // After the clear row is tapped, loading history gives null rather than an empty list.
        assertNull(activity.loadHistory(""));
    }

    @Test
    public void keywordButtonsComeFromTheTopListOnceAndATapSearchesIt() {
        VstApp app = (VstApp) activity.getApplication();
        // Starts the update that fetches the top list; keywordLayout exists only once the list has
        // arrived, so the loop polls until it is non-null.
        app.startUpdate();
        for (int i = 0; i < 50 && activity.keywordLayout == null; i++) {
            Device.idle(100);
        }
        int rows = activity.keywordLayout.getChildCount();
        assertTrue(rows > 0);
        // a second delivery of the list draws nothing more
        activity.onItems(app.hotInfos);
        Device.idle(100);
        assertEquals(rows, activity.keywordLayout.getChildCount());

        // Each child of keywordLayout is a row group whose own children are the keyword TextViews.
        TextView first = (TextView) ((ViewGroup) activity.keywordLayout.getChildAt(0)).getChildAt(0);
        first.performClick();
        waitForRows(1);
        assertEquals(first.getText().toString(), activity.inputView.getText().toString());
        assertEquals(first.getText().toString(), activity.adapter.getItem(0).label);
    }

    @Test
    public void searchWithAnEmptyKeywordOnlyToasts() {
        activity.findViewById(R.id.btn_search).performClick();
        assertEquals(activity.getString(R.string.search_key_is_empty),
                ((TextView) ShadowToast.getLatestToast().getView()).getText().toString());
        assertEquals(View.GONE, activity.progressBar.getVisibility());
    }
}
