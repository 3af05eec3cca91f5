/*
 * While the list popup is showing, a tapped video toggles its selection and the list redraws to
 * update row backgrounds. Otherwise the tap opens the detail screen with the detail extra set.
 */
package com.brararen.ui;

import android.content.Intent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;

import com.brararen.model.Video;

class UserItemClickListener implements AdapterView.OnItemClickListener {
	final UserActivity activity;

	UserItemClickListener(UserActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position,
			long id) {
		// The adapter is read from the clicked list, so the listener works with whichever list it
		// is attached to.
		ArrayAdapter<Video> adapter = (ArrayAdapter<Video>) parent
				.getAdapter();
		Video video = adapter.getItem(position);
		if (activity.listPopup != null && activity.listPopup.isShowing()) {
			if (activity.listPopup.isSelected(video)) {
				activity.listPopup.deselect(video);
			} else {
				activity.listPopup.select(video);
			}
			adapter.notifyDataSetChanged();
		} else {
			activity.startActivity(new Intent(activity, DetailActivity.class)
					.putExtra("video", video).putExtra("detail", true));
		}
	}
}
