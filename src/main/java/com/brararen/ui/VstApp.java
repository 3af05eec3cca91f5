/*
 * Application class that starts background loading and shares loaded app data with screens. In
 * onCreate it registers a broadcast receiver, sets the cache base directory, checks for MIUI, and
 * starts two worker threads. Results land in fields that listeners read: the upgrade info, the hot
 * recommend list and the server info. Listeners registered after the data arrives get it at once;
 * server info that is not yet cached is fetched on a new thread.
 */
package com.brararen.ui;

import android.app.Application;
import android.app.DownloadManager;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.IntentFilter;
import android.net.ConnectivityManager;
import android.telephony.TelephonyManager;

import com.brararen.index.R;
import com.brararen.model.HotRecommendInfos;
import com.brararen.model.ServerInfo;
import com.brararen.model.VersionInfo;
import com.brararen.ui.auth.NotifyDialog;
import com.brararen.util2.AppPreferences;
import com.brararen.util2.DeviceInfo;
import com.brararen.util2.FileUtils;
import com.brararen.util2.BitmapLoader;

import java.io.BufferedReader;
import java.io.InputStreamReader;
import java.util.ArrayList;
import java.util.UUID;

public class VstApp extends Application {
	public static final String LIST_URL = "http://live.vendor.example/list.php?v=new&t=" + System.currentTimeMillis();

	/**
	 * Builds a stable device id: the telephony device id and the Android id are concatenated and
	 * hashed into a name-based (version 3) UUID string.
	 */
	public static final String getDeviceUuid(Context ctx) {
		TelephonyManager tm = (TelephonyManager) ctx.getSystemService(TELEPHONY_SERVICE);
		String deviceId = DeviceInfo.getAndroidId();
		// The same two inputs always give the same UUID.
		UUID deviceUuid = UUID.nameUUIDFromBytes((tm.getDeviceId() + deviceId).getBytes());
		return deviceUuid.toString();
	}

	public static void showUpgradeDialog(VersionInfo upgradeInfo, Context context) {
		final NotifyDialog dialog = new NotifyDialog(context);
		// The message is the last_version string, a colon, the description, two spaces and then
		// the version name.
		dialog.setMessage(context.getString(R.string.last_version) + ":" + upgradeInfo.description + "  "
				+ upgradeInfo.name);
		dialog.setConfirmButton(R.string.upgrade, new UpgradeClickListener(dialog, context, upgradeInfo));
	}

	/**
	 * Caches a positive MIUI result, so the file is scanned only until MIUI is found.
	 */
	private static boolean checked = false;

	// Detects MIUI by scanning build.prop for its version keys.
	public static boolean isMiui() {
		// Only true is ever returned from the cache. A false result is recomputed on each call.
		if (checked) {
			return checked;
		}

		Process process = null;
		BufferedReader reader = null;
		try {
			// Reads the system build properties through a shell process and scans them line by
			// line.
			process = Runtime.getRuntime().exec("cat /system/build.prop");
			reader = new BufferedReader(new InputStreamReader(process.getInputStream()));
			String line;
			while ((line = reader.readLine()) != null) {
				// Matching is case-insensitive, and either version key is enough.
				if (line.toLowerCase().contains("ro.miui.ui.version.code")
						|| line.toLowerCase().contains("ro.miui.ui.version.name")) {
					checked = true;
					return true;
				}
			}
		} catch (Exception e) {
			e.printStackTrace();
		} finally {
			// The reader is closed and the process destroyed even when reading fails or returns
			// early.
			BitmapLoader.closeQuietly(reader);
			if (process != null) {
				process.destroy();
			}
		}
		checked = false;
		return false;
	}

	public static int mainViewTop = 0;

	/**
	 * Registered in onCreate for download and connectivity broadcasts.
	 */
	private BroadcastReceiver receiver = new AppReceiver(this);

	private void startLoading() {
		new Thread(new ConfigLoadRunnable(this)).start();
	}

	static long lastMillis = -1L;

	/**
	 * Listeners for the hot recommend list; addObserver keeps duplicates out of it.
	 */
	ArrayList<ItemsListener> observers = new ArrayList<ItemsListener>(2);

	ResultListener upgradeListener;
	VersionInfo upgradeInfo;

	HotRecommendInfos hotInfos;

	InfoListener infoListener;
	ServerInfo appInfo;

	/**
	 * Cached server info is delivered on the calling thread. Without it, a thread is started to
	 * load it, and no listener is called here.
	 */
	final void notifyInfoListener() {
		if (appInfo != null) {
			if (infoListener != null) {
				infoListener.onInfo(appInfo);
			}
		} else {
			new Thread(new UserInfoRunnable(this)).start();
		}
	}

	public ServerInfo getAppInfo() {
		return appInfo;
	}

	public void setUpgradeListener(ResultListener listener) {
		// The stored upgrade info is replayed only when no listener was set before. Replacing an
		// existing listener does not trigger a replay.
		if (upgradeInfo != null && upgradeListener == null) {
			listener.onResult(upgradeInfo);
		}
		upgradeListener = listener;
	}

	/**
	 * A late observer receives the already loaded hot list immediately, even when it was
	 * registered before.
	 */
	public void addObserver(ItemsListener listener) {
		// A listener that is already registered is not added twice, but it still receives the
		// current list.
		if (!observers.contains(listener)) {
			observers.add(listener);
		}
		if (hotInfos != null) {
			listener.onItems(hotInfos);
		}
	}

	public void setInfoListener(InfoListener info) {
		setInfoListener(info, false);
	}

	public void setInfoListener(InfoListener info, boolean refresh) {
		// A null listener keeps the previous one, so that call only triggers a notify or a
		// refresh.
		if (info != null) {
			infoListener = info;
		}
		// A refresh drops the cached info, so notifyInfoListener starts a new fetch.
		if (refresh) {
			appInfo = null;
		}
		notifyInfoListener();
	}

	public void removeObserver(ItemsListener listener) {
		observers.remove(listener);
	}

	Thread updateThread;

	public void startUpdate() {
		// The null check means only one update thread is started, even if this is called again.
		if (updateThread == null) {
			updateThread = new Thread(new NotifyListenersRunnable(this));
			updateThread.start();
		}
	}

	@Override
	public void onCreate() {
		super.onCreate();
		// Listens for a custom download-error action, completed system downloads and connectivity
		// changes.
		IntentFilter filter = new IntentFilter("com.brivelia.upgrade.download_error");
		filter.addAction(DownloadManager.ACTION_DOWNLOAD_COMPLETE);
		filter.addAction(ConnectivityManager.CONNECTIVITY_ACTION);
		registerReceiver(receiver, filter);
		// The cache base directory is set before the worker threads start, so cache paths built
		// from FileUtils after this point use it.
		FileUtils.setBaseDir(AppPreferences.getCacheDir(this));
		// Called here to fill the cached MIUI flag early, when the scan finds MIUI.
		isMiui();
		startUpdate();
		startLoading();
	}
}
