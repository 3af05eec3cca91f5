/*
 * Routes clicks on the user screen by view id. Back finishes the screen, the avatar or name opens
 * login, the settings button opens settings, and other ids are ignored.
 */
package com.brararen.ui;

import android.content.Intent;
import android.view.View;

import com.brararen.index.R;

class UserClickListener implements View.OnClickListener {
	final UserActivity activity;

	UserClickListener(UserActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.btn_back:
			activity.finish();
			return;
		case R.id.thumb_user:
		case R.id.name_user:
			// The selection popup closes right after startActivity returns, before the started
			// screen has shown.
			activity.startActivity(new Intent(activity, LoginActivity.class));
			activity.dismissPopup();
			return;
		case R.id.btn_setting:
			activity.startActivity(new Intent(activity, SettingActivity.class));
			activity.dismissPopup();
			return;
		default:
			return;
		}
	}
}
