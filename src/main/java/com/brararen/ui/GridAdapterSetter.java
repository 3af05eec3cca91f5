/*
 * Runnable that fills a grid with one page of videos. It installs a new adapter with white text
 * and a click listener that opens each video's detail screen.
 */
package com.brararen.ui;

import android.graphics.Color;
import android.widget.GridView;

import com.brararen.model.Video;
import com.brararen.model.VideoPage;
import com.brararen.ui.adapter.GridAdapter;

class GridAdapterSetter implements Runnable {
	final DetailActivity activity;
	final VideoPage result;
	final GridView grid;

	GridAdapterSetter(DetailActivity activity, VideoPage result, GridView grid) {
		this.activity = activity;
		this.result = result;
		this.grid = grid;
	}

	@Override
	public void run() {
		// A null or empty page leaves the grid, its adapter and its listener unchanged.
		if (result != null && result.videos != null && !result.videos.isEmpty()) {
			GridAdapter adapter = new GridAdapter(activity);
			adapter.setTextColor(Color.WHITE);
			for (Video video : result.videos) {
				adapter.add(video);
			}
			grid.setAdapter(adapter);
			grid.setOnItemClickListener(new GridItemClickListener(this, adapter));
		}
	}
}
