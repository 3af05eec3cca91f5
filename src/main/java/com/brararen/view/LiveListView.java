/*
 * A relative layout that shows live entries as category tabs over a ViewPager of lists, with a
 * search popup and a multi-select popup. refresh either posts LiveTypeTabsUpdater with the cached
 * category set or runs LiveListLoader on a new thread. The static access methods let same-package
 * helpers build pages and open the picker. The category id "-1" is the often-seen page. Normally
 * it is filled from LiveHistoryStore, whose change notifications reorder the first list. In custom
 * mode it lists every entry given, and history is neither read nor written.
 */
package com.brararen.view;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;

import com.brararen.index.R;
import com.brararen.model.AppConfig;
import com.brararen.model.LiveType;
import com.brararen.model.LiveTypeInfos;
import com.brararen.storage.LiveHistoryStore;
import com.brararen.storage.StateListener;
import com.brararen.storage.StateObservable;
import com.brararen.ui.MainActivity;
import com.brararen.ui.SensorActivity;
import com.brararen.ui.auth.SelectablePopup;
import com.jeremyfeinstein.slidingmenu.lib.SlidingMenu;

import java.util.ArrayList;
import java.util.List;

public class LiveListView extends RelativeLayout implements AdapterView.OnItemClickListener, StateListener {

    /**
     * Static, so a set cached through one instance is reused by every LiveListView; refresh uses
     * it only outside custom mode.
     */
    static LiveTypeInfos cachedCategory;
    /**
     * Its lists array holds the page lists; onStateChanged treats the first entry as the history
     * page.
     */
    LiveTypePagerAdapter listHolder;
    LinearHorizontalScrollView categoryScroll;
    ViewPager viewPager;
    private OnLiveItemClickListener liveInfoClickListener;
    PopupWindow searchPopup;
    ProgressBar progressBar;
    /**
     * Built on first use and then reused; while it shows, item taps toggle selection instead of
     * opening items.
     */
    SelectablePopup<AppConfig> itemPickerDialog;
    private boolean custom = false;

    public LiveListView(Context context) {
        super(context);
    }

    public LiveListView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public LiveListView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    /**
     * Sets the adapter first, then appends the stored history in order; any failure is printed and
     * leaves whatever rows were already added.
     */
    private ListView loadAllItems(ListView listView) {
        LiveListAdapter adapterLive = new LiveListAdapter(this, getContext());
        try {
            listView.setAdapter(adapterLive);
            List<AppConfig> historyLives = LiveHistoryStore.getInstance(getContext()).getLiveHistory();
            listView.setOnItemLongClickListener(new LiveItemLongClickListener(this, adapterLive));
            for (AppConfig config : historyLives) {
                adapterLive.add(config);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return listView;
    }

    /** 供同包的辅助类创建分类列表 */
    static ListView accessCreateCategoryList(LiveListView view, String category, ArrayList<AppConfig> liveInfos) {
        return view.createCategoryList(category, liveInfos);
    }

    /**
     * For "-1" outside custom mode the history page is built. Otherwise the page takes every entry
     * in custom mode's "-1" page, or the entries whose comma-separated typeIds contain the
     * category.
     */
    private ListView createCategoryList(String category, ArrayList<AppConfig> liveInfos) {
    	ListView listView = (ListView) View.inflate(getContext(), R.layout.listview, null);
    	listView.setOnItemClickListener(this);
    	listView.setBackgroundResource(0);
        if ("-1".equals(category) && !isCustom()) {
            listView = loadAllItems(listView);
        } else {
            try {
                LiveListAdapter adapterLive = new LiveListAdapter(this, getContext());
                for (AppConfig config : liveInfos) {
                    if (isCustom() && "-1".equals(category)) {
                        adapterLive.add(config);
                        continue;
                    }

                    // An entry with typeIds "3,7" lands on pages "3" and "7"; the same id listed
                    // twice adds the entry twice to that page.
                    String typeIds[] = config.typeIds.split(",");
                    for (String cate : typeIds) {
                    	if (cate.equals(category)) {
                    		adapterLive.add(config);
                    	}
                    }
                }
                listView.setAdapter(adapterLive);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        return listView;
    }

    /** 供同包的辅助类显示选择对话框 */
    static void accessShowSelectionDialog(LiveListView view, LiveListAdapter adapter, AppConfig itemInfo) {
        view.showSelectionDialog(adapter, itemInfo);
    }

    /** 显示选择对话框 */
    private void showSelectionDialog(LiveListAdapter adapter, AppConfig itemInfo) {
        // Sliding-menu touch is turned off at every show; the dismiss listener turns it back on.
        if (itemPickerDialog == null) {
            // The listeners keep the adapter passed on the first call; later calls with another
            // adapter still dismiss and select-all through the first one.
            itemPickerDialog = new SelectablePopup<AppConfig>(getContext());
            itemPickerDialog.setOnDismissListener(new LiveListDismissListener(this, adapter));
            itemPickerDialog.setDeleteListener(new DeleteSelectedClickListener(this));
            itemPickerDialog.setChooseAllListener(new SelectAllClickListener(this, adapter));
        }
        // Only these two host activities are handled; any other context leaves sliding as it was.
        if (getContext() instanceof MainActivity) {
        	((MainActivity) getContext()).getSlidingMenu().setTouchModeAbove(SlidingMenu.TOUCHMODE_NONE);
        } else if (getContext() instanceof SensorActivity) {
        	((SensorActivity) getContext()).setSlidingEnabled(false);
        }
        if (itemPickerDialog.isSelected(itemInfo)) {
            itemPickerDialog.deselect(itemInfo);
        } else {
            itemPickerDialog.select(itemInfo);
        }
        adapter.notifyDataSetChanged();
        itemPickerDialog.showAt(this);
    }

    /**
     * View.post runs the updater on the UI thread, so callers on background threads can use it.
     */
    final void scheduleCategoryUpdate(LiveTypeInfos liveTypes) {
        post(new LiveTypeTabsUpdater(this, liveTypes));
    }

    /**
     * The "-1" id here is the one createCategoryList checks for the often-seen page.
     */
    final LiveType getOftenSeeType() {
        LiveType type = new LiveType();
        type.typeId = "-1";
        type.name = getContext().getString(R.string.often_see);
        return type;
    }

	/**
	 * Observer callback registered in onFinishInflate: the entry is removed from the first page
	 * and, unless persistant is true, reinserted at the top. Custom mode ignores every change.
	 */
	@Override
	public void onStateChanged(StateObservable stateObservable, Object data, boolean persistant) {
		if (!isCustom()) {
	        try {
	            // A missing listHolder or an adapter of another type is caught and printed, so the
	            // change is dropped.
	            LiveListAdapter adapterLive = (LiveListAdapter) listHolder.lists[0].getAdapter();
	            AppConfig itemInfo = (AppConfig) data;
	            adapterLive.remove(itemInfo);
	            if (!persistant) {
	                adapterLive.insert(itemInfo, 0);
	            }
	        } catch (Exception e) {
	            e.printStackTrace();
	        }
		}
	}

	@Override
	public int getState() {
		return 0;
	}

    public boolean isCustom() {
		return custom;
	}

	/** 更新列表, 包括分类 */
	public void refresh() {
		// With a cache, the tabs are rebuilt without reloading. Custom mode or an empty cache
		// starts a new loader thread on each call.
		if (cachedCategory != null && !isCustom()) {
			scheduleCategoryUpdate(cachedCategory);
			return;
		}
		new Thread(new LiveListLoader(this)).start();
	}

	/**
	 * Unregistering happens before the try, so it still takes effect when a null listHolder or
	 * adapter cast fails below.
	 */
	public void release() {
        LiveHistoryStore.getInstance(getContext()).unregisterObserver(this);
        try {
            if (searchPopup != null)
                ((LiveListAdapter) ((ListView) searchPopup.getContentView().findViewById(R.id.listview)).getAdapter()).release();
            for (ListView listView : listHolder.lists) {
                if (listView != null)
                    ((LiveListAdapter) listView.getAdapter()).release();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
	}

	public boolean isDialogShowing() {
		return itemPickerDialog != null && itemPickerDialog.isShowing();
	}

	public void dismissDialog() {
		if (itemPickerDialog != null)
			itemPickerDialog.dismiss();
	}

    public void showSearchPopup() {
        // The popup, its result list and adapter are built once and reused; SearchTextWatcher
        // works on that same adapter.
        if (searchPopup == null) {
            View contentView = inflate(getContext(), R.layout.ly_search, null);
            searchPopup = new PopupWindow(contentView, LayoutParams.MATCH_PARENT,
                    LayoutParams.MATCH_PARENT);
            searchPopup.setAnimationStyle(R.style.pop_anim);
            searchPopup.setBackgroundDrawable(new ColorDrawable(Color.WHITE));

            ListView searchResultListView = (ListView) contentView.findViewById(R.id.listview);
            LiveListAdapter adapterLive = new LiveListAdapter(this, getContext());
            searchResultListView.setAdapter(adapterLive);
            searchResultListView.setOnItemClickListener(this);
            View btnDismissSearch = contentView.findViewById(R.id.btn_cancel);
            btnDismissSearch.setOnClickListener(new DismissClickListener(this));
            EditText inputSearch = (EditText) contentView.findViewById(R.id.input_search);
            SearchTextWatcher watcher = new SearchTextWatcher(this, adapterLive);
            inputSearch.addTextChangedListener(watcher);
            searchPopup.setFocusable(true);
        }
        try {
            searchPopup.showAtLocation(this, Gravity.TOP, 0, 0);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

	/**
	 * release is the matching unregister for this observer registration.
	 */
	@Override
    protected void onFinishInflate() {
        LiveHistoryStore.getInstance(getContext()).registerObserver(this);
        categoryScroll = (LinearHorizontalScrollView) findViewById(R.id.live_cat);
        viewPager = (ViewPager) findViewById(R.id.viewpager);
        progressBar = (ProgressBar) findViewById(R.id.progressbar);
        super.onFinishInflate();
    }

    /**
     * Page lists and the search list all share this handler, so the adapter is taken from the
     * clicked view.
     */
    @Override
    public void onItemClick(AdapterView<?> adapterView, View view, int position, long id) {
        LiveListAdapter adapter = (LiveListAdapter) adapterView.getAdapter();
        AppConfig itemInfo = adapter.getItem(position);
        if (isDialogShowing()) {
            if (itemPickerDialog.isSelected(itemInfo)) {
            	itemPickerDialog.deselect(itemInfo);
            } else {
            	itemPickerDialog.select(itemInfo);
            }
            adapter.notifyDataSetChanged();
        } else {
            // Order here: notify the listener, close the search popup if it shows, then record the
            // entry in history unless in custom mode.
            if (liveInfoClickListener != null)
                liveInfoClickListener.onItemClicked(view, itemInfo);
            if (searchPopup != null && searchPopup.isShowing())
                searchPopup.dismiss();

            if (!isCustom()) {
                LiveHistoryStore.getInstance(this.getContext()).saveLive(itemInfo);
            }
        }
    }

	public void setIsCustom(boolean custom) {
		this.custom = custom;
	}

    public void setOnLiveInfoClickListener(OnLiveItemClickListener liveInfoClickListener) {
        this.liveInfoClickListener = liveInfoClickListener;
    }
}
