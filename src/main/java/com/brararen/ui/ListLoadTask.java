/*
 * Applies one loaded page of videos to the fragment's grid and list adapters. It then hides the
 * progress bar and resets the refresh header or footer.
 */
package com.brararen.ui;

import android.view.View;

import com.brararen.model.Video;
import com.brararen.model.VideoPage;

class ListLoadTask implements Runnable {
	final VideoGridFragment fragment;
	final VideoPage result;

	ListLoadTask(VideoGridFragment fragment, VideoPage result) {
		this.fragment = fragment;
		this.result = result;
	}

	@Override
	public void run() {
		try {
			//如果是第一页的，就清空列表
			if (fragment.dataSource.isFirstPage()) {
				// Clearing happens before the empty check, so an empty first page still empties
				// both lists.
				fragment.gridAdapter.clear();
				fragment.listAdapter.clear();
			}
			
			if (result == null || result.videos == null || result.videos.isEmpty()) {
				return;
			}

			for (Video video : result.videos) {
				fragment.selectedVideo = video;

				fragment.gridAdapter.add(video);
				fragment.listAdapter.add(video);
			}
		} catch (Exception e) {
		} finally {
			if (fragment.progressBar.isShown())
				fragment.progressBar.setVisibility(View.GONE);

			// The current page decides which indicator to reset, and this runs even when the load
			// threw.
			if (fragment.dataSource.isFirstPage())
				fragment.refreshView.resetHeader();
			else
				fragment.refreshView.resetFooter();
		}
	}
}
