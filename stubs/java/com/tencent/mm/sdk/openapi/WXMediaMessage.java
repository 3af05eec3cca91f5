// Stand-in for the WeChat SDK's com.tencent.mm.sdk.openapi.WXMediaMessage (old package; not served).
package com.tencent.mm.sdk.openapi;

import android.graphics.Bitmap;

import java.io.ByteArrayOutputStream;

public class WXMediaMessage {
	public String title;
	public String description;
	public WXWebpageObject mediaObject;
	/** The thumbnail as PNG bytes. */
	public byte[] thumbData;

	public void setThumbImage(Bitmap bitmap) {
		ByteArrayOutputStream out = new ByteArrayOutputStream();
		bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
		this.thumbData = out.toByteArray();
	}
}
