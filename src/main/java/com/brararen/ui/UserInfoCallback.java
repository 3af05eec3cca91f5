/*
 * Receives server account info and hands it, along with loadingFlag, to a UserInfoUpdateTask on
 * the UI thread.
 */
package com.brararen.ui;

import com.brararen.model.ServerInfo;

class UserInfoCallback implements InfoListener {
	final UserActivity activity;
	final boolean loadingFlag;

	UserInfoCallback(UserActivity activity, boolean loadingFlag) {
		this.activity = activity;
		this.loadingFlag = loadingFlag;
	}

	@Override
	public void onInfo(ServerInfo info) {
		activity.runOnUiThread(new UserInfoUpdateTask(this, info));
	}
}
