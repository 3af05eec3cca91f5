/*
 * Lists one filter tab's options in the grid, drawing the row at selected in black with an
 * enlarging animation and the rest in grey; tabIndex records which selection slot the tab fills.
 */
package com.brararen.ui.auth;

import android.content.Context;
import android.graphics.Color;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.TextView;

import com.brararen.index.R;
import com.brararen.model.VideoCate;

class FilterOptionAdapter extends ArrayAdapter<VideoCate> {
	/**
	 * Starts at 0, so the first option is highlighted before any tap even though its selection
	 * slot is still empty.
	 */
	int selected = 0;
	int tabIndex = 0;
	final FilterPopup filter;

	public FilterOptionAdapter(FilterPopup filter, Context context) {
		super(context, 0);
		this.filter = filter;
	}

	@Override
	public View getView(int index, View view, ViewGroup parent) {
		if (view == null) {
			view = View.inflate(getContext(), R.layout.ly_filter_text, null);
		}
		((TextView) view).setText(this.getItem(index).name);
		((TextView) view).setTextColor(Color.BLACK);
		if (index == this.selected) {
			((TextView) view).setTextColor(Color.BLACK);
			((TextView) view).startAnimation(FilterPopup.scaleAnimation(1.1f));
		} else {
			((TextView) view).setTextColor(Color.GRAY);
			((TextView) view).clearAnimation();
		}
		return view;
	}
}
