/*
 * Turns the item chosen in the share dialog into a WeChat share of the video.
 */
package com.brararen.util2;

import android.content.Context;
import android.content.DialogInterface;

import com.brararen.model.Video;

/**
 * Item 0 shares to a WeChat chat, item 1 to the timeline.
 */
class ShareChoiceClickListener implements DialogInterface.OnClickListener {
	final Context context;
	final Video video;

	ShareChoiceClickListener(Context context, Video video) {
		this.context = context;
		this.video = video;
	}

	@Override
	public void onClick(DialogInterface dialog, int which) {
		// Only index 0 passes true (a chat); any other index shares to the timeline.
		new WeChatShare(context).share(video, which == 0);
	}
}
