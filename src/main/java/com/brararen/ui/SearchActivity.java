/*
 * Runs the search screen: typed text shows matching past keywords from the search_history table in
 * a drop-down, and a search hides the keyboard and runs the fetch on a new thread. Background work
 * hands results back through showPage, showSuggestions and onItems, which post runnables to the UI
 * thread. Hot keywords arrive through onItems after onCreate registers the activity as an observer
 * of the application. The page and currentKeyword fields carry state from search() to the later
 * steps, so search(int, String) must set page before a load-more request.
 */
package com.brararen.ui;

import android.content.ContentValues;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup.LayoutParams;
import android.view.ViewStub;
import android.view.animation.TranslateAnimation;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.brararen.model.HotRecommendInfos;
import com.brararen.model.HotType;
import com.brararen.model.Video;
import com.brararen.model.VideoPage;
import com.brararen.storage.DatabaseHelper;
import com.brararen.ui.adapter.ListItemAdapter;
import com.brararen.util2.ToastUtils;
import com.brararen.index.R;
import com.brararen.view.PullToRefreshView;

import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.List;

/**
 *  搜索
 */
public class SearchActivity extends BaseActivity implements ItemsListener {

	/**
	 * Deletes every row of search_history; any exception is printed and swallowed, so a failure
	 * leaves the history as it was without telling the user.
	 */
	final void clearHistory() {
		try {
			SQLiteDatabase db = DatabaseHelper.getInstance(this).getWritableDatabase();
			db.delete("search_history", null, null);
			db.close();
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	private ListView listView;
	EditText inputView;
	ProgressBar progressBar;
	/**
	 * Page of results to request; only page 1 shows the full-screen progress bar, so later pages
	 * load without hiding the list.
	 */
	int page = 1;
	/**
	 * Stays null until the keyword stub is inflated; showKeywordButtons uses that as its only-once
	 * flag, and search() hides the layout once it exists.
	 */
	LinearLayout keywordLayout;
	PullToRefreshView refreshView;
	ListItemAdapter adapter;
	/**
	 * Created on the first non-empty suggestion list and reused after that; only its adapter
	 * changes between calls.
	 */
	PopupWindow suggestionPopup;
	TextView resultHint;
	/**
	 * Set by search() before the fetch thread starts, so it always holds the last non-empty
	 * keyword searched.
	 */
	String currentKeyword;
	/**
	 * Created in onCreate on the main thread, so it is bound to the main looper.
	 */
	Handler handler;
	TextWatcher textWatcher;

	/**
	 * May be called from a background thread; the page is applied on the UI thread.
	 */
	final void showPage(VideoPage page) {
		runOnUiThread(new SearchPageRunnable(this, page));
	}

	final void showKeywordButtons(List<Video> keywords) {
		// Keyword buttons are built only while no search is loading and no result hint is showing;
		// the stub is inflated here, and a ViewStub can be inflated only once, so a second list
		// (the hot list may be delivered twice) is not drawn again.
		if (keywordLayout == null && !progressBar.isShown() && !resultHint.isShown()) {
			ViewStub keywordStub = (ViewStub) findViewById(R.id.search_keyword);
			keywordLayout = (LinearLayout) keywordStub.inflate();
			LinearLayout group = null;
			int margin = getResources().getDimensionPixelOffset(R.dimen.margin);
			OnClickListener listener = new SearchHintClickListener(this);
			LinearLayout.LayoutParams param = new LinearLayout.LayoutParams(LayoutParams.WRAP_CONTENT,
					LayoutParams.WRAP_CONTENT);
			// Buttons get twice the base margin outside and the base margin as padding inside.
			param.setMargins(margin * 2, margin * 2, margin * 2, margin * 2);
			boolean fromRight = false;
			int width = getResources().getDisplayMetrics().widthPixels;
			int fromXDelta = width;
			// Trace for 7 keywords: rows start at i = 0, 3 and 6, giving rows of 3, 3 and 1; each
			// finished row is added when the next one begins, and the last row after the loop.
			for (int i = 0; i < keywords.size(); i++) {
				// three keywords per row; rows slide in alternately from the left and the right
				if (i % 3 == 0) {
					if (group != null) {
						TranslateAnimation ani = new TranslateAnimation(fromXDelta, 0, 0, 0);
						ani.setDuration(1000);
						keywordLayout.addView(group);
						group.startAnimation(ani);
					}
					// Sets the start offset of the row begun here: the first row starts at minus
					// the screen width, the next at the full width, and so on.
					fromXDelta = fromRight ? width : 0 - width;
					fromRight = !fromRight;
					group = new LinearLayout(this);
					group.setOrientation(LinearLayout.HORIZONTAL);
				}
				TextView button = new TextView(this);
				button.setLayoutParams(param);
				button.setSingleLine();
				button.setPadding(margin, margin, margin, margin);
				button.setTextColor(Color.BLACK);
				button.setBackgroundColor(Color.WHITE);
				button.setText(keywords.get(i).label);
				button.setOnClickListener(listener);

				group.addView(button);
			}
			// The last row is never added inside the loop; group is null here only when the
			// keyword list is empty.
			if (group != null) {
				TranslateAnimation ani = new TranslateAnimation(fromXDelta, 0, 0, 0);
				ani.setDuration(1000);
				keywordLayout.addView(group);
				group.startAnimation(ani);
			}
		}
	}

	/**
	 * Callable from any thread; the popup is built on the UI thread.
	 */
	final void showSuggestions(String[] suggestions) {
		runOnUiThread(new SearchShowRunnable(this, suggestions));
	}

	/**
	 * Null or empty lists show nothing. isFinishing is checked before the popup is built and again
	 * just before it is shown, so nothing is attached to a window that is closing.
	 */
	final void showSuggestionPopup(String[] suggestions, boolean showDeleteButton) {
		if (suggestions == null || suggestions.length == 0) {
			return;
		}
		if (isFinishing()) {
			return;
		}
		if (suggestionPopup == null) {
			ListView list = (ListView) View.inflate(this, R.layout.listview, null);
			list.setBackgroundResource(0);
			// The width is taken from the input field only when the popup is first created.
			suggestionPopup = new PopupWindow(list, inputView.getWidth(), LayoutParams.WRAP_CONTENT);
			suggestionPopup.setTouchable(true);
			suggestionPopup.setOutsideTouchable(true);
			suggestionPopup.setBackgroundDrawable(getResources().getDrawable(R.drawable.bg_white_with_corners));
		}
		// A new adapter is built on each call, replacing the whole list in the existing popup.
		SuggestionAdapter adapter = new SuggestionAdapter(this, this, R.layout.ly_actor_text, suggestions, suggestions,
				showDeleteButton);
		((ListView) suggestionPopup.getContentView()).setAdapter(adapter);
		if (isFinishing()) {
			return;
		}
		suggestionPopup.showAsDropDown(inputView, 0, 0);
	}

	/**
	 * A null or empty keyword is ignored; otherwise the request runs on its own thread.
	 */
	final void requestSearch(String keyword) {
		if (!TextUtils.isEmpty(keyword)) {
			new Thread(new SearchRequestRunnable(this, keyword)).start();
		}
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		// Views and listeners are set up before super.onCreate runs. With a "cat" extra the search
		// starts at once through the search button and the search bar is hidden. Only the other
		// branch adds the text watcher and registers the activity as an observer.
		setContentView(R.layout.activity_search);
		handler = new Handler();
		OnClickListener listener = new SearchClickListener(this);
		inputView = (EditText) findViewById(R.id.input_search);
		String key = getIntent().getStringExtra("keyword");
		inputView.setText(key);
		inputView.setImeOptions(EditorInfo.IME_ACTION_SEARCH);
		resultHint = (TextView) findViewById(R.id.result_hint);
		View btnSearch = findViewById(R.id.btn_search);
		btnSearch.setOnClickListener(listener);
		findViewById(R.id.btn_back).setOnClickListener(listener);
		refreshView = (PullToRefreshView) findViewById(R.id.pulltorefreshview);
		refreshView.setHeaderEnabled(false);
		refreshView.setOnFooterRefreshListener(new SearchLoadMoreListener(this));
		listView = (ListView) refreshView.findViewById(R.id.listview);
		listView.setOnItemClickListener(new SearchItemClickListener(this));
		adapter = new ListItemAdapter(this);
		listView.setAdapter(adapter);
		progressBar = (ProgressBar) findViewById(R.id.progressbar);
		if (getIntent().hasExtra("cat")) {
			btnSearch.performClick();
			View searchbar = findViewById(R.id.search_bar);
			searchbar.setVisibility(View.GONE);
		} else {
			inputView.setOnEditorActionListener(new SearchEditorActionListener(this));
			textWatcher = new SearchTextWatcher(this);
			inputView.addTextChangedListener(textWatcher);
			inputView.setOnClickListener(new SearchClearClickListener(this));
			((VstApp) getApplication()).addObserver(this);
		}
		super.onCreate(savedInstanceState);
	}

	/**
	 * The keyword and title are trimmed and URL-encoded, but uid and uuid are inserted as
	 * given; a null keyword or title throws here.
	 */
	static final void reportSearch(String uid, String keyword, String uuid, String title) {
		String url = "http://cdn.videoportal.example/so.php?uid=" + uid + "&sokey=" + URLEncoder.encode(keyword.trim())
				+ "&uuid=" + uuid + "&title=" + URLEncoder.encode(title.trim());
		new Thread(new UrlReportRunnable(url)).start();
	}

	/**
	 * Deleting before inserting means a keyword is stored only once, and a repeated keyword gets a
	 * new, higher _id. Example: rows a(1), b(2); saving "a" leaves b(2), a(3), so loadHistory's
	 * "_id desc" order lists "a" first.
	 */
	final void saveHistory(String history) {
		try {
			SQLiteDatabase db = DatabaseHelper.getInstance(this).getWritableDatabase();
			ContentValues values = new ContentValues();
			values.put("keyword", history);
			db.delete("search_history", "keyword=? ", new String[] { history });
			db.insert("search_history", null, values);
			db.close();
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * Prefix match with "key%" and limit "0, 10" gives at most the 10 newest matches, read from
	 * the second column of each row. It returns null when nothing matches or the query fails.
	 * Example: 3 matches give an array of length 4, with the delete-history label at index 3.
	 */
	final String[] loadHistory(String key) {
		SQLiteDatabase db = null;
		Cursor cursor = null;
		String[] entries = null;
		try {
			db = DatabaseHelper.getInstance(this).getReadableDatabase();
			cursor = db.query("search_history", null, "keyword like ?", new String[] { key + "%" },
					null, null, "_id desc", "0, 10");
			int count = cursor.getCount();
			if (count > 0) {
				// the last entry is the "delete history" item
				entries = new String[count + 1];
				int i = 0;
				while (cursor.moveToNext()) {
					entries[i++] = cursor.getString(1);
				}
				entries[count] = getString(R.string.delete_history);
			}
		} catch (Exception e) {
			e.printStackTrace();
			return null;
		} finally {
			if (cursor != null) {
				cursor.close();
			}
			if (db != null) {
				db.close();
			}
		}
		return entries;
	}

	/**
	 * Sets the page first, so search(String) can choose whether to show the progress bar.
	 */
	void search(int newPage, String keyword) {
		page = newPage;
		search(keyword);
	}

	@Override
	public void onItems(HotRecommendInfos infos) {
		if (infos == null || infos.typeList == null) {
			return;
		}
		List<Video> videos = new ArrayList<Video>();
		for (HotType type : infos.typeList) {
			videos.addAll(type.videos);
		}
		runOnUiThread(new SearchListRunnable(this, videos));
	}

	@Override
	protected void onDestroy() {
		// Empties the list adapter and stops hot-list updates before the activity is torn down.
		adapter.clear();
		((VstApp) getApplication()).removeObserver(this);
		super.onDestroy();
	}

	/**
	 * An empty keyword only shows a toast. Otherwise the keyword buttons are hidden, the keyword
	 * is stored, the soft keyboard is closed and the fetch starts on a new thread.
	 */
	void search(String keyword) {
		if (TextUtils.isEmpty(keyword)) {
			ToastUtils.showToast(this, R.string.search_key_is_empty);
			return;
		}
		if (keywordLayout != null) {
			keywordLayout.setVisibility(View.GONE);
		}
		currentKeyword = keyword;
		if (page == 1) {
			progressBar.setVisibility(View.VISIBLE);
		}
		((InputMethodManager) getSystemService(INPUT_METHOD_SERVICE)).hideSoftInputFromWindow(inputView.getWindowToken(),
				0);
		new Thread(new SearchFetchTask(this, keyword)).start();
	}
}
