/*
 * Runs the settings screen for cache location, cache size, traffic limit, default definition and
 * upgrade checks. Cache sizing, cache clearing and the upgrade check run on new threads, and their
 * results come back through showCacheSize and showUpgradeInfo, which move the work to the UI
 * thread. The traffic and cache-path dialogs pass their item labels to listeners, which call back
 * applyTraffic or setCachePath.
 */
package com.brararen.ui;

import android.app.AlertDialog;
import android.app.AlertDialog.Builder;
import android.app.ProgressDialog;
import android.os.Bundle;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.TextView;

import com.brararen.index.R;
import com.brararen.model.VersionInfo;
import com.brararen.util2.AppPreferences;
import com.brararen.util2.DisplayUtils;
import com.brararen.util2.FileUtils;
import com.brararen.util2.ToastUtils;

import java.io.File;

/**
 *  设置界面
 */
public class SettingActivity extends BaseActivity {

	/**
	 * Traffic limits offered, in MB; they are shown as labels such as "10MB".
	 */
	static final int[] FLOW_OPTIONS = new int[] { 10, 30, 50, 100, 300 };

	/**
	 * Definition values stored for the entries of R.array.definition, in the same order.
	 */
	static String[] definitionValues;

	private ProgressDialog progressDialog;
	private TextView cachePathView;
	private TextView cacheSizeView;
	TextView trafficView;
	TextView definitionView;

	/**
	 * Compares the current thread with the main looper's thread. On the main thread it updates the
	 * label directly and, if asked, shows the cache-cleared toast. On any other thread it posts
	 * the same arguments to run there.
	 */
	final void showCacheSize(long size, boolean toast) {
		long threadId = Thread.currentThread().getId();
		if (threadId == getMainLooper().getThread().getId()) {
			cacheSizeView.setText(DisplayUtils.formatMegabytes(size));
			if (toast) {
				ToastUtils.showToast(this, R.string.cache_clearup);
			}
		} else {
			runOnUiThread(new SettingRefreshTask(this, size, toast));
		}
	}

	final void showUpgradeInfo(VersionInfo version) {
		runOnUiThread(new UpgradeCheckTask(this, version));
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		// Views and listeners are set up before super.onCreate runs.
		setContentView(R.layout.activity_setting);
		OnClickListener listener = new SettingClickListener(this);
		findViewById(R.id.btn_back).setOnClickListener(listener);
		// 扫一扫
		findViewById(R.id.btn_code_scanning).setOnClickListener(listener);

		View cachePathParent = findViewById(R.id.cache_path_parent);
		cachePathParent.setOnClickListener(listener);
		cachePathView = (TextView) cachePathParent.findViewById(R.id.cache_path);

		cachePathView.setText(FileUtils.getCacheRoot());
		View clearCacheParent = findViewById(R.id.clear_cache);
		clearCacheParent.setOnClickListener(listener);
		cacheSizeView = (TextView) clearCacheParent.findViewById(R.id.cache_size);
		// Starts the size calculation on a background thread; the label is filled in later through
		// showCacheSize.
		loadCacheSize();
		View trafficParent = findViewById(R.id.traffic_parent);
		trafficParent.setOnClickListener(listener);
		trafficView = (TextView) trafficParent.findViewById(R.id.traffic_text);
		// Uses the same "<n>MB" form as the dialog labels.
		trafficView.setText(AppPreferences.getFlow(this) + "MB");

		View definitionParent = findViewById(R.id.definition_parent);
		definitionParent.setOnClickListener(listener);

		definitionView = (TextView) definitionParent.findViewById(R.id.definition_text);
		definitionView.setText(AppPreferences.getDefinition(this));

		findViewById(R.id.check_upgrade).setOnClickListener(listener);
		findViewById(R.id.feedback).setOnClickListener(listener);
		findViewById(R.id.about).setOnClickListener(listener);
		super.onCreate(savedInstanceState);
	}

	/**
	 * Reuses a single dialog and only changes its message; failures are printed and ignored.
	 */
	private void showProgress(String message) {
		try {
			if (progressDialog == null) {
				progressDialog = new ProgressDialog(this);
			}
			progressDialog.setMessage(message);
			progressDialog.show();
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	final void dismissProgress() {
		try {
			if (progressDialog != null) {
				progressDialog.dismiss();
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * The cache root is set from the chosen mount point, and the label shows the resulting path as
	 * read back from FileUtils.
	 */
	final void setCachePath(String mountPoint) {
		FileUtils.setBaseDir(mountPoint);
		cachePathView.setText(FileUtils.getCacheRoot());
	}

	final void showFlowDialog() {
		Builder builder = new Builder(this);
		builder.setTitle(R.string.setting_flow);
		String[] items = new String[FLOW_OPTIONS.length];
		int i = 0;
		for (int f : FLOW_OPTIONS) {
			items[i++] = f + "MB";
		}
		builder.setItems(items, new TrafficDialogListener(this, items));
		AlertDialog alertDialog = builder.show();
		alertDialog.setCanceledOnTouchOutside(true);
	}

	/**
	 * Keeps the chosen limit, given as its label ("30MB"), in MB and shows the label.
	 */
	final void applyTraffic(String label) {
		// Drops the two-character unit before parsing. Example: "300MB" has length 5, substring(0,
		// 3) is "300", and 300 is stored.
		AppPreferences.setFlow(this, Integer.parseInt(label.substring(0, label.length() - 2)));
		trafficView.setText(label);
	}

	final void showCachePathDialog() {
		// A choice is offered only when there is more than one mount point; a null or single
		// result shows a toast instead.
		File[] mountPoints = FileUtils.listMountPoints();
		if (mountPoints != null && mountPoints.length > 1) {
			Builder builder = new Builder(this);
			builder.setTitle(R.string.choose_cache_path);
			String[] items = new String[mountPoints.length];
			int i = 0;
			for (File mountPoint : mountPoints) {
				items[i++] = mountPoint.getAbsolutePath();
			}
			builder.setItems(items, new CachePathDialogListener(this, items));
			builder.show();
		} else {
			ToastUtils.showToast(this, R.string.only_one_sdcard);
		}
	}

	private void loadCacheSize() {
		new Thread(new CacheSizeTask(this)).start();
	}

	final void clearCache() {
		new Thread(new ClearCacheTask(this)).start();
	}

	/**
	 * The progress dialog is shown before the thread starts and stays up until dismissProgress is
	 * called.
	 */
	protected void checkUpgrade() {
		showProgress(getString(R.string.check_upgrade) + "...");
		new Thread(new SettingLoadTask(this)).start();
	}

	protected void showDefinitionDialog() {
		Builder builder = new Builder(this);
		builder.setTitle(R.string.default_definition);
		String[] items = getResources().getStringArray(R.array.definition);
		// Static, so the last array shown is shared by every instance of this activity.
		definitionValues = items;
		builder.setItems(items, new DefinitionDialogListener(this, items));
		AlertDialog alertDialog = builder.show();
		alertDialog.setCanceledOnTouchOutside(true);
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
	}
}
