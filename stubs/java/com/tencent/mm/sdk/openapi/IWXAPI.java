// Stand-in for the WeChat SDK's com.tencent.mm.sdk.openapi.IWXAPI (old package; not served).
package com.tencent.mm.sdk.openapi;

/**
 * The app's handle on WeChat: registers the app id and takes share requests.
 */
public interface IWXAPI {
	boolean registerApp(String appId);

	boolean sendReq(SendMessageToWX.Req req);
}
