package com.brararen.ui;

import android.content.Context;

import com.brararen.model.Video;
import com.brararen.ui.auth.SelectablePopup;

/**
 * Selection popup over videos; adapter is the list that selection acts on.
 */
class UserListAdapterBase extends SelectablePopup<Video> {
	final UserActivity activity;
	RecentAdapter adapter;

	public UserListAdapterBase(UserActivity activity, Context context) {
		super(context);
		this.activity = activity;
	}
}
