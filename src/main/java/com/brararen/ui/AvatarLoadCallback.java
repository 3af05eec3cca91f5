/*
 * Receives a loaded bitmap and shows it as the user's avatar in the owning activity, with a fixed
 * drawable set behind it as background.
 */
package com.brararen.ui;

import android.graphics.Bitmap;

import com.brararen.index.R;
import com.brararen.util2.BitmapCallback;

class AvatarLoadCallback implements BitmapCallback {
	final UserActivity activity;

	AvatarLoadCallback(UserActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onBitmapLoaded(Bitmap bitmap) {
		activity.avatarView.setImageBitmap(bitmap);
		activity.avatarView.setBackgroundResource(R.drawable.pic_account_base3);
	}
}
