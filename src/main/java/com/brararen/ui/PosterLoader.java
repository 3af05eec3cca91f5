package com.brararen.ui;

import android.widget.GridView;

import com.brararen.api.VideoPageApi;
import com.brararen.model.VideoPage;

/**
 * Runnable that fetches videos related to the detail screen's title and hands the resulting page
 * to the activity to show in the given grid.
 */
class PosterLoader implements Runnable {
	final DetailActivity activity;
	final GridView grid;

	PosterLoader(DetailActivity activity, GridView grid) {
		this.activity = activity;
		this.grid = grid;
	}

	@Override
	public void run() {
		VideoPage result = VideoPageApi.fetchRelatedVideos(activity.video.title);
		activity.loadScreenshots(grid, result);
	}
}
