/*
 * Builds a filter popup with four tabs (category, area, year, sort) above a shared option grid and
 * turns the chosen options into one callback. setData creates the tabs; FilterTabClickListener
 * swaps the grid adapter per tab, FilterItemClickListener writes the chosen option into selections
 * by tab position, and applyFilters reads all four slots. The tab order in buildFilters therefore
 * fixes which slot each tab fills.
 */
package com.brararen.ui.auth;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewGroup.LayoutParams;
import android.view.animation.Animation;
import android.view.animation.ScaleAnimation;
import android.widget.GridView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.brararen.index.R;
import com.brararen.model.CateInfos;
import com.brararen.model.VideoCate;
import com.brararen.view.DividerTextView;

import java.util.ArrayList;

/**
 * 分类弹出框
 */
public class FilterPopup extends PopupWindow {
	Context context;
	TextView selectedTab;
	GridView grid;
	private CateInfos filterData;
	private ViewGroup container;
	private FilterChangeListener listener;
	/**
	 * One slot per tab in container order: 0 category, 1 area, 2 year, 3 sort; a null slot means
	 * nothing was picked for that tab.
	 */
	public VideoCate[] selections = new VideoCate[4];

	public FilterPopup(Context context) {
		super(View.inflate(context, R.layout.ly_filter_pop, null),
				LayoutParams.FILL_PARENT, LayoutParams.WRAP_CONTENT);
		this.setBackgroundDrawable(new ColorDrawable(0xf0ffffff));
		this.setFocusable(true);
		this.context = context;
		this.container = (ViewGroup) this.getContentView()
				.findViewById(R.id.parent);
		this.grid = (GridView) this.getContentView()
				.findViewById(R.id.gridview);
	}

	private static TextView createTab(Context context, final String title,
			View.OnClickListener listener, final ArrayList<VideoCate> options) {
		DividerTextView textView = new DividerTextView(context);
		textView.setText(title);
		int padding = context.getResources().getDimensionPixelSize(
				R.dimen.textsize_middle);
		textView.setPadding(2 * padding, padding, 2 * padding, padding);
		textView.setTextColor(Color.GRAY);
		// The options are stored under the tab's own id as key, leaving the plain tag free for the
		// adapter that FilterTabClickListener caches there.
		textView.setTag(textView.getId(), options);
		textView.setOnClickListener(listener);
		return textView;
	}

	/**
	 * Grows a view from full size to the given factor about its centre in 100 ms and keeps the end
	 * state; with 1.1 the text ends 10% larger.
	 */
	static Animation scaleAnimation(float scale) {
		Animation animation = new ScaleAnimation(1, scale, 1, scale,
				Animation.RELATIVE_TO_SELF, 0.5f, Animation.RELATIVE_TO_SELF,
				0.5f);
		animation.setDuration(100);
		animation.setFillAfter(true);
		return animation;
	}

	private void buildFilters() {
		if (null == this.filterData)
			return;
		this.grid.setOnItemClickListener(new FilterItemClickListener(this));
		FilterTabClickListener tabListener = new FilterTabClickListener(this);
		container.addView(createTab(this.context, context.getString(R.string.cat),
				tabListener, filterData.recentCates));
		container.addView(createTab(this.context, context.getString(R.string.area),
				tabListener, filterData.hotCates));
		container.addView(createTab(this.context, context.getString(R.string.year),
				tabListener, filterData.allCates));

		// The sort options do not come from the data: their links, top and new, are what
		// applyFilters passes on.
		ArrayList<VideoCate> order = new ArrayList<VideoCate>(2);
		VideoCate top = new VideoCate();
		top.link = "top";
		top.name = context.getString(R.string.top);
		order.add(top);
		VideoCate _new = new VideoCate();
		_new.link = "new";
		_new.name = context.getString(R.string.new_online);
		order.add(_new);
		DividerTextView lastTab = (DividerTextView) createTab(this.context,
				context.getString(R.string.sort), tabListener, order);
		lastTab.setBottomLineVisible(false);
		container.addView(lastTab);
		// Clicking the first tab selects it and fills the grid with its options, so category
		// options show from the start.
		container.getChildAt(0).performClick();
	}

	void applyFilters() {
		if (null != listener) {
			// Empty slots fall back to top for sort and all for the rest; with only a year picked,
			// the call is top, all, all and that year's link.
			listener.onFiltersChanged(
					this.selections[3] == null ? "top" : selections[3].link,
					this.selections[0] == null ? "all" : selections[0].link,
					this.selections[1] == null ? "all" : selections[1].link,
					this.selections[2] == null ? "all" : selections[2].link);
		}
	}

	public void setData(CateInfos data) {
		this.filterData = data;
		buildFilters();
	}

	public void setListener(FilterChangeListener listener) {
		this.listener = listener;
	}

}
