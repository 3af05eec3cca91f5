/*
 * On success, shows the account name and loads the avatar. On failure, it toasts the server
 * message only when loadingFlag is set.
 */
package com.brararen.ui;

import com.brararen.model.ServerInfo;
import com.brararen.util2.ToastUtils;

class UserInfoUpdateTask implements Runnable {
	final UserInfoCallback callback;
	final ServerInfo info;

	UserInfoUpdateTask(UserInfoCallback callback, ServerInfo info) {
		this.callback = callback;
		this.info = info;
	}

	@Override
	public void run() {
		// info and its category must be non-null here, since both are read without checks.
		if (info.category.isSuccess()) {
			callback.activity.nameView.setText(info.link);
			callback.activity.loadAvatar(info);
		} else if (callback.loadingFlag) {
			ToastUtils.showToast(callback.activity, info.category.msg);
		}
	}
}
