/*
 * Streams the upgrade file from downloadUrl into apkPath, reports progress to the UpgradeManager's
 * notification, then asks it to install. Any exception ends the run with showDownloadError
 * instead.
 */
package com.brararen.util2;

import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;

class DownloadTask implements Runnable {
	final UpgradeManager upgrade;

	DownloadTask(UpgradeManager upgrade) {
		this.upgrade = upgrade;
	}

	@Override
	public void run() {
		HttpURLConnection httpUrlConnection = null;
		OutputStream outputStream = null;
		InputStream is = null;
		try {
			URL url = new URL(upgrade.downloadUrl);
			httpUrlConnection = (HttpURLConnection) url.openConnection();
			byte[] buffer = new byte[4096];
			int read = 0;
			int count = 0;
			int sum = 0;
			is = httpUrlConnection.getInputStream();
			outputStream = new FileOutputStream(upgrade.apkPath);
			int total = httpUrlConnection.getContentLength();
			// report progress roughly every percent of the content
			int limit = total / 100;
			while ((read = is.read(buffer)) != -1) {
				outputStream.write(buffer, 0, read);
				count += read;
				// without a content length (total -1) there is no progress to report
				if (total > 0 && (count >= limit || count > total)) {
					// Example: with total 200000 the limit is 2000, so a first 4096-byte read
					// reports sum 4096 and progress 2; the 100L keeps sum * 100 from overflowing
					// int beyond about 21 MB.
					sum += count;
					upgrade.updateProgress((int) (sum * 100L / total), 100);
					count = 0;
				}
			}
			upgrade.installApk();
		} catch (Exception e) {
			e.printStackTrace();
			upgrade.showDownloadError();
		} finally {
			BitmapLoader.closeQuietly(is);
			BitmapLoader.closeQuietly(outputStream);
		}
	}

}
