/*
 * Shares a video as a webpage link through the WeChat SDK, to a chat or to the timeline. The API
 * object is static, created and registered once with the first context given, and reused by later
 * instances. A cached cover bitmap, when present, becomes the thumbnail and is shrunk first if
 * large.
 */
package com.brararen.util2;

import android.content.Context;
import android.graphics.Bitmap;

import com.tencent.mm.sdk.openapi.IWXAPI;
import com.tencent.mm.sdk.openapi.SendMessageToWX;
import com.tencent.mm.sdk.openapi.WXAPIFactory;
import com.tencent.mm.sdk.openapi.WXMediaMessage;
import com.tencent.mm.sdk.openapi.WXWebpageObject;
import com.brararen.index.R;
import com.brararen.model.Video;

public class WeChatShare {
	private Context context;
	private static IWXAPI api;

	public WeChatShare(Context context) {
		this.context = context;
		if (api == null) {
			api = WXAPIFactory.createWXAPI(this.context,
					"YOUR_WECHAT_APP_ID", true);
			api.registerApp("YOUR_WECHAT_APP_ID");
		}
	}

	/**
	 * Builds a transaction id from the type followed by the current time in milliseconds.
	 */
	private String buildTransaction(final String type) {
		return (type == null) ? String.valueOf(System.currentTimeMillis())
				: type + System.currentTimeMillis();
	}

	private void sendRequest(WXMediaMessage message, boolean sameSession) {
		SendMessageToWX.Req req = new SendMessageToWX.Req();
		req.message = message;
		req.transaction = buildTransaction("webpage");
		// true sends to the chat session, false to the timeline.
		req.scene = sameSession ? SendMessageToWX.Req.WXSceneSession
				: SendMessageToWX.Req.WXSceneTimeline;
		api.sendReq(req);

	}

	public void share(Video video, boolean sameSession) {
		WXMediaMessage message = new WXMediaMessage();
		message.title = video.label;
		message.description = video.keywords + "\n"
				+ context.getString(R.string.share_content);
		message.mediaObject = new WXWebpageObject("http://videoapp.example/");
		// the cover is in memory only if a list showed it; without it the link goes without a thumb
		Bitmap bmp = BitmapLoader.getCachedBitmap(video.area);
		if (bmp != null) {
			int total = bmp.getWidth() * bmp.getHeight();
			float maxPixels = 32 * 1024;
			// shrink thumbnails larger than about 32K pixels
			if (total > maxPixels) {
				// Scaling both sides by sqrt(max/total) brings the area near 32768: 400x300 =
				// 120000 gives a scale of about 0.523 and a 209x156 thumbnail of 32604 pixels.
				float scale = (float) Math.sqrt(maxPixels / total);
				int width = (int) (bmp.getWidth() * scale);
				int height = (int) (bmp.getHeight() * scale);
				bmp = BitmapLoader.scaleBitmap(bmp, width, height);
				message.setThumbImage(bmp);
			} else {
				message.setThumbImage(bmp);
			}
		}
		
		sendRequest(message, sameSession);
	}
}
