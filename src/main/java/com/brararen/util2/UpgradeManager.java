/*
 * Upgrades the app in two ways: downloadTask streams the APK itself with a progress notification,
 * while startDownload hands the job to the system DownloadManager. After a streamed download,
 * installApk launches the installer only if the file's signatures match the installed app; a
 * mismatch or failure shows an error notification that sends a broadcast when tapped.
 */
package com.brararen.util2;

import android.annotation.SuppressLint;
import android.app.DownloadManager;
import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Environment;
import android.view.View;
import android.webkit.MimeTypeMap;
import android.widget.RemoteViews;

import com.brararen.index.R;

import java.io.File;
import java.util.Arrays;

public class UpgradeManager {
	final public static String TAG = UpgradeManager.class.getName();
	private NotificationManager notificationManager;
	private Notification notification;
	/**
	 * Created during field initialization, before the constructor body runs; it reads downloadUrl
	 * and apkPath only when run, by which time they are set.
	 */
	Runnable downloadTask = new DownloadTask(this);
	String downloadUrl;
	String apkPath;
	private Context context;
	private int notificationId;

	@SuppressLint("NewApi")
	public UpgradeManager(Context context, String downloadUrl) {
		if (null == context || null == downloadUrl) {
			throw new IllegalArgumentException("Upgrade Construction exception");
		}
		this.downloadUrl = downloadUrl;
		// Every streamed download writes to this one path, and FileOutputStream replaces earlier
		// contents.
		this.apkPath = FileUtils.getCacheRoot() + "VST.apk";
		this.context = context;
	}

	/**
	 * FLAG_ACTIVITY_NEW_TASK lets the installer start from a context that is not an Activity; the
	 * type comes from the apk extension's MIME mapping.
	 */
	@SuppressLint("InlinedApi")
	public static Intent buildInstallIntent(Context context, String apkPath) {
		Intent intent = new Intent(Intent.ACTION_VIEW);
		intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		intent.setDataAndType(Uri.fromFile(new File(apkPath)), MimeTypeMap
				.getSingleton().getMimeTypeFromExtension("apk"));
		return intent;
	}

	/**
	 * Replaces the progress notification with an auto-cancelling one that shows the error text and
	 * hides the bar; exceptions are only logged.
	 */
	public void showDownloadError() {
		try {
			notificationManager = (NotificationManager) context
					.getSystemService(Context.NOTIFICATION_SERVICE);
			notificationManager.cancel(notificationId);
			notification = new Notification(R.drawable.ic_launcher, "",
					System.currentTimeMillis());
			notification.contentView = new RemoteViews(context.getPackageName(),
					R.layout.update_by_notification);
			notification.flags = Notification.FLAG_AUTO_CANCEL;
			notification.contentView.setViewVisibility(R.id.text,
					View.VISIBLE);
			notification.contentView.setViewVisibility(R.id.progressBar,
					View.GONE);
			notification.contentView.setTextViewText(R.id.text, context
					.getString(R.string.download_error_and_touch_retry));
			notification.contentIntent = PendingIntent.getBroadcast(context, 0,
					new Intent("com.brivelia.upgrade.download_error"), 0);
			notificationManager.notify(0, notification);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * Needs notification and notificationManager already assigned; it redraws the bar at progress
	 * out of max under notificationId.
	 */
	void updateProgress(int progress, int max) {
		notification.contentView.setProgressBar(R.id.progressBar, max, progress,
				false);
		notificationManager.notify(notificationId, notification);
	}

	void installApk() {
		if (null != notificationManager) {
			notificationManager.cancel(notificationId);
		}
		if (!hasMatchingSignature(apkPath)) {
			showDownloadError();
			return;
		}
		try {
			context.startActivity(buildInstallIntent(context, apkPath));
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * False if the archive cannot be parsed or has no signatures, if the installed app reports
	 * none, or on any exception; otherwise Arrays.equals requires the same signatures in the same
	 * order.
	 */
	private boolean hasMatchingSignature(String path) {
		try {
			PackageManager pm = context.getPackageManager();
			PackageInfo archive = pm.getPackageArchiveInfo(path,
					PackageManager.GET_SIGNATURES);
			PackageInfo installed = pm.getPackageInfo(
					context.getPackageName(), PackageManager.GET_SIGNATURES);
			if (null == archive || null == archive.signatures
					|| archive.signatures.length == 0
					|| null == installed.signatures) {
				return false;
			}
			return Arrays.equals(archive.signatures, installed.signatures);
		} catch (Exception e) {
			e.printStackTrace();
			return false;
		}
	}

	@SuppressLint("NewApi")
	public long startDownload() {
		// The file that the request below writes (its public directory is this path under the
		// external storage), so that an earlier download is removed
		File file = new File(Environment.getExternalStorageDirectory(), Environment
				.getDownloadCacheDirectory().getAbsolutePath() + "/VST.apk");
		if (file.exists()) {
			file.delete();
		}
		DownloadManager downloadManager = (DownloadManager) context
				.getSystemService(Context.DOWNLOAD_SERVICE);
		DownloadManager.Request request = new DownloadManager.Request(Uri.parse(downloadUrl));
		request.setTitle(context.getText(R.string.vst_upgrade));
		request.setDescription(context.getText(R.string.download_in));
		request.setShowRunningNotification(true);
		request.setDestinationInExternalPublicDir(Environment
				.getDownloadCacheDirectory().getAbsolutePath(), "VST.apk");
		request.setMimeType(MimeTypeMap.getSingleton().getMimeTypeFromExtension(
				"apk"));
		return downloadManager.enqueue(request);
	}

}
