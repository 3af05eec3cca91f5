/*
 * Opens the detail screen for a clicked search result and reports the search keyword and the
 * chosen video.
 */
package com.brararen.ui;

import android.content.Intent;
import android.view.View;
import android.widget.AdapterView;

import com.brararen.model.ServerInfo;
import com.brararen.model.Video;

class SearchItemClickListener implements AdapterView.OnItemClickListener {
	final SearchActivity activity;

	SearchItemClickListener(SearchActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position,
			long id) {
		Video video = (Video) activity.adapter.getItem(position);
		activity.startActivity(new Intent(activity, DetailActivity.class)
				.putExtra("video", video));
		ServerInfo info = ((VstApp) activity.getApplication()).getAppInfo();
		// The reported name is the app info's title only when info and its category exist and
		// succeeded. Otherwise the device UUID is used.
		String username = info != null && info.category != null
				&& info.category.isSuccess()
				? info.title
				: VstApp.getDeviceUuid(activity);
		SearchActivity.reportSearch(username, activity.currentKeyword, video.title,
				video.label);
	}
}
