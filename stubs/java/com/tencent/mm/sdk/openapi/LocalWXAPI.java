// Stand-in for the WeChat SDK's IWXAPI implementation (old package; not served): there is no
// WeChat app to talk to, so it keeps the registered id and the last request and sends nothing.
package com.tencent.mm.sdk.openapi;

class LocalWXAPI implements IWXAPI {
	String registeredAppId;
	SendMessageToWX.Req lastReq;

	@Override
	public boolean registerApp(String appId) {
		this.registeredAppId = appId;
		return true;
	}

	/** Keeps the request; accepted only once the app is registered. */
	@Override
	public boolean sendReq(SendMessageToWX.Req req) {
		if (registeredAppId == null) {
			return false;
		}
		this.lastReq = req;
		return true;
	}
}
