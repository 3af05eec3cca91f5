// Stand-in for the WeChat SDK's com.tencent.mm.sdk.openapi.WXWebpageObject (old package; not served).
package com.tencent.mm.sdk.openapi;

/** A web page link to share. */
public class WXWebpageObject {
	public String webpageUrl;

	public WXWebpageObject(String url) {
		this.webpageUrl = url;
	}
}
