/*
 * Decode step for one path: read the thumb file named by Md5Utils.md5 of the path at the requested
 * size, and fall back to downloading, saving any download for next time. Every result, null
 * included, goes to deliverResult.
 */
package com.brararen.util2;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

public class LoadBitmapTask extends BaseBitmapTask {
	public int reqWidth;
	public int reqHeight;

	public LoadBitmapTask(BitmapLoader owner, String path, int width,
			int height) {
		super(owner);
		this.path = path;
		this.reqWidth = width;
		this.reqHeight = height;
	}

	@Override
	public void decode(BitmapFactory.Options options) {
		// try the local thumbnail cache first, then download and cache it
		String file = FileUtils.getCacheSubDir("thumb") + Md5Utils.md5(path);
		Bitmap bitmap = BitmapLoader
				.decodeFileSampled(file, options, reqWidth, reqHeight);
		if (null == bitmap) {
			// downloadBitmap resets the bounds flag and the sample size, so the options left by
			// the file attempt do not carry over.
			bitmap = BitmapLoader
					.downloadBitmap(path, options, reqWidth, reqHeight);
			if (null != bitmap) {
				BitmapLoader.saveBitmap(bitmap, file);
			}
		}
		deliverResult(bitmap);
	}
}
