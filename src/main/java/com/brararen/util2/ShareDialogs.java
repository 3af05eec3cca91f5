package com.brararen.util2;

import android.app.AlertDialog;
import android.content.Context;

import com.brararen.index.R;
import com.brararen.model.Video;

/**
 * Asks where to share a video on WeChat: to a chat (session) or to the timeline.
 */
public class ShareDialogs {
	public static void share(Context context, Video video) {
		AlertDialog.Builder builder = new AlertDialog.Builder(context);
		builder.setTitle(R.string.share_title);
		// The item order must stay as it is: ShareChoiceClickListener treats index 0 as the chat.
		builder.setItems(new String[] { context.getString(R.string.share_session),
				context.getString(R.string.share_timeline) },
				new ShareChoiceClickListener(context, video));
		builder.show();
	}
}
