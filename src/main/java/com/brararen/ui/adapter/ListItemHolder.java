/*
 * Caches one list row's poster and five text views so recycled rows skip view lookups.
 */
package com.brararen.ui.adapter;

import android.widget.TextView;

import com.brararen.view.VstImageView;

class ListItemHolder {
	final ListItemAdapter adapter;
	VstImageView thumb;
	TextView name;
	TextView areaYearCat;
	TextView actors;
	TextView hits;
	TextView favs;

	ListItemHolder(ListItemAdapter adapter) {
		this.adapter = adapter;
	}
}
