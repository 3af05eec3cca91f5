/*
 * Item-click handler for the grid built by GridAdapterSetter. It starts a new DetailActivity for
 * the tapped video, reaching the activity through the setter that created it.
 */
package com.brararen.ui;

import android.content.Intent;
import android.view.View;
import android.widget.AdapterView;

import com.brararen.ui.adapter.GridAdapter;

class GridItemClickListener implements AdapterView.OnItemClickListener {
	final GridAdapterSetter parent;
	final GridAdapter adapter;

	GridItemClickListener(GridAdapterSetter parent, GridAdapter adapter) {
		this.parent = parent;
		this.adapter = adapter;
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		// The tapped video is looked up by position in the adapter and passed under the "video"
		// extra.
		this.parent.activity.startActivity(new Intent(this.parent.activity, DetailActivity.class)
				.putExtra("video", adapter.getItem(position)));
	}
}
