/*
 * A header bar with a filter button, a grid/list toggle and a text summary of the chosen filters.
 * The filter button opens or closes a full-size popup with three horizontal tab rows filled from
 * filterData. selectedFilters holds one choice per row; notifyFilterChanged turns the choices into
 * link strings plus the sort order and passes them to the listener.
 */
package com.brararen.view;

import android.content.Context;
import android.content.res.ColorStateList;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.brararen.index.R;
import com.brararen.model.CateInfos;
import com.brararen.model.VideoCate;

import java.util.ArrayList;

public class FilterViewGroup extends LinearLayout implements View.OnClickListener {
	private TextView filterText;
	private View filterButton;
	ImageView viewToggle;
	private LinearHorizontalScrollView catTabs;
	private LinearHorizontalScrollView areaTabs;
	private LinearHorizontalScrollView yearTabs;
	private TextView catAllView;
	private TextView areaAllView;
	private TextView yearAllView;

	private PopupWindow filterPopup;

	private OnFilterSelectedListener filterListener;
	private OnStateChangeListener viewChangedListener;
	private CateInfos filterData;
	/**
	 * Flipped by the view button and reported through viewChangedListener; it starts in list mode.
	 */
	private boolean gridMode = false;
	// true为top，false为new
	boolean sortByTop = true;

	/**
	 * Indexes 0, 1 and 2 match the tabid given to fillTabs for the three rows; null means nothing
	 * is chosen in that row.
	 */
	public VideoCate[] selectedFilters = new VideoCate[3];

	private void fillTabs(final LinearHorizontalScrollView tabContainer,
			final ArrayList<VideoCate> tabs, View all, int tabid) {
		// Rows that already have tabs are left as they are, so reopening the popup does not add
		// duplicates.
		if (tabContainer.getChildNum() > 0) {
			return;
		}
		// A null or empty list hides both the row and its "all" label.
		if (tabs == null || tabs.isEmpty()) {
			tabContainer.setVisibility(GONE);
			all.setVisibility(GONE);
			return;
		}
		FilterItemClickListener listener = new FilterItemClickListener(this,
				tabid);
		ColorStateList tabColor = getResources().getColorStateList(
				R.color.filter_tab);
		for (int i = 0; i < tabs.size(); i++) {
			TextView tabView = LinearHorizontalScrollView.createTabView(
					getContext(), R.layout.ly_filter_text);
			tabView.setTextColor(tabColor);
			VideoCate item = tabs.get(i);
			// Only entries from index 1 on get their VideoCate as a tag; the first tab's getTag
			// returns null.
			if (i > 0) {
				tabView.setTag(item);
			}
			// One listener serves a whole row and knows which row through tabid.
			tabView.setOnClickListener(listener);
			tabView.setText(item.name);
			tabContainer.addChildView(tabView);
		}
	}

	/**
	 * Joins the non-null choices in array order with "|". For example, [null, A, B] shows "A|B",
	 * and all nulls leave the text empty.
	 */
	final void updateFilterText() {
		filterText.setText("");
		for (VideoCate item : selectedFilters) {
			if (item == null) {
				continue;
			}
			if (filterText.getText().length() > 0) {
				filterText.setText(filterText.getText() + "|");
			}
			filterText.setText(filterText.getText() + item.name);
		}
	}

	private void showFilterPopup() {
		try {
			// The popup and the row fields are created once and reused. populateTabs depends on
			// the rows being assigned here.
			if (filterPopup == null) {
				View content = View.inflate(getContext(),
						R.layout.ly_filter_content, null);
				catTabs = (LinearHorizontalScrollView) content
						.findViewById(R.id.filter_cat);
				areaTabs = (LinearHorizontalScrollView) content
						.findViewById(R.id.filter_area);
				yearTabs = (LinearHorizontalScrollView) content
						.findViewById(R.id.filter_year);
				catAllView = (TextView) content.findViewById(R.id.filter_catall);
				areaAllView= (TextView) content.findViewById(R.id.filter_areaall);
				yearAllView= (TextView) content.findViewById(R.id.filter_yearall);
				FilterTabClickListener listener = new FilterTabClickListener(this);
				content.findViewById(R.id.filter_top).setOnClickListener(listener);
				content.findViewById(R.id.filter_new).setOnClickListener(listener);
				filterPopup = new PopupWindow(content, LayoutParams.MATCH_PARENT,
						LayoutParams.MATCH_PARENT, true);
				filterPopup.setBackgroundDrawable(getResources().getDrawable(
						R.drawable.pic_cover_pop));
				filterPopup
						.setOnDismissListener(new FilterPopupDismissListener(this));
			}
			populateTabs();
			// The toggle is hidden while the popup is open; dismissFilterPopup shows it again.
			viewToggle.setVisibility(View.INVISIBLE);
			filterPopup.showAsDropDown(this);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	private void populateTabs() {
		if (filterData != null) {
			// Rows fill in a fixed order: recentCates goes to tabid 0, hotCates to 1 and allCates
			// to 2.
			fillTabs(catTabs, filterData.recentCates, catAllView, 0);
			fillTabs(areaTabs, filterData.hotCates, areaAllView, 1);
			fillTabs(yearTabs, filterData.allCates, yearAllView, 2);
		}
	}

	private void dismissFilterPopup() {
		if (filterPopup != null) {
			filterPopup.dismiss();
		}
		viewToggle.setVisibility(View.VISIBLE);
	}

	private boolean isFilterPopupShowing() {
		return filterPopup != null && filterPopup.isShowing();
	}

	public FilterViewGroup(Context context) {
		super(context);
	}

	public FilterViewGroup(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	/**
	 * The values are built in order: sort type, then the link of entry 0, 1 and 2, each "all" when
	 * null. With sortByTop false and only entry 2 set, the call is ("new", "all", "all", entry 2's
	 * link).
	 */
	void notifyFilterChanged() {
		if (filterListener != null) {
			String stype = sortByTop?"top":"new";
			String sarea = selectedFilters[0] == null ? "all"
					: selectedFilters[0].link;
			String stag = selectedFilters[1] == null ? "all"
					: selectedFilters[1].link;
			String syear = selectedFilters[2] == null ? "all"
					: selectedFilters[2].link;
			filterListener.onFilterSelected(stype, sarea,
					stag, syear);
		}
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.view_btn:
			gridMode = !gridMode;
			if (gridMode) {
				viewToggle.setImageResource(R.drawable.icon_gridview);
			} else {
				viewToggle.setImageResource(R.drawable.icon_listview);
			}
			if (viewChangedListener != null) {
				viewChangedListener.onStateChanged(gridMode);
			}
			break;
		case R.id.filter_btn:
			// Pressing the filter button a second time closes the open popup.
			if (isFilterPopupShowing()) {
				dismissFilterPopup();
			} else {
				showFilterPopup();
			}
			break;
		}
	}

	@Override
	protected void onFinishInflate() {
		// The layout must provide filter_btn, view_btn and filter_text; both buttons report to
		// this class's onClick.
		filterButton = findViewById(R.id.filter_btn);
		viewToggle = (ImageView) findViewById(R.id.view_btn);
		filterText = (TextView) findViewById(R.id.filter_text);
		filterButton.setOnClickListener(this);
		viewToggle.setOnClickListener(this);
		super.onFinishInflate();
	}

	public void setOnFilterListener(OnFilterSelectedListener listener) {
		filterListener = listener;
	}

	public void setOnViewChangedListner(OnStateChangeListener listener) {
		viewChangedListener = listener;
	}
}
