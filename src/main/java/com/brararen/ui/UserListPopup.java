/*
 * A selectable popup over videos that keeps its owning activity and an adapter, which is assigned
 * outside the constructor.
 */
package com.brararen.ui;

import android.content.Context;

import com.brararen.model.Video;
import com.brararen.ui.auth.SelectablePopup;

class UserListPopup extends SelectablePopup<Video> {
	final UserActivity activity;
	RecentAdapter adapter;

	public UserListPopup(UserActivity activity, Context context) {
		super(context);
		this.activity = activity;
	}
}
