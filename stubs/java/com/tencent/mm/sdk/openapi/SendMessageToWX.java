// Stand-in for the WeChat SDK's com.tencent.mm.sdk.openapi.SendMessageToWX (old package; not served).
package com.tencent.mm.sdk.openapi;

public class SendMessageToWX {
	/** A request to share a message to a chat or to the timeline. */
	public static class Req {
		public static final int WXSceneSession = 0;
		public static final int WXSceneTimeline = 1;

		public String transaction;
		public WXMediaMessage message;
		public int scene;
	}
}
