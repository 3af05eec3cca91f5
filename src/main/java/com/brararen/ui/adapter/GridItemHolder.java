/*
 * Caches one grid cell's poster and label views so recycled cells skip view lookups.
 */
package com.brararen.ui.adapter;

import android.widget.TextView;

import com.brararen.view.VstImageView;

class GridItemHolder {
	final GridAdapter adapter;
	VstImageView thumb;
	TextView name;

	GridItemHolder(GridAdapter adapter) {
		this.adapter = adapter;
	}
}
