/*
 * Routes clicks on the settings screen by view id. Back closes the screen, rows open their
 * dialogs, and buttons start scanning, feedback or the upgrade check, clear the cache, or open the
 * about page in a browser.
 */
package com.brararen.ui;

import android.content.Intent;
import android.net.Uri;
import android.view.View;

import com.brararen.index.R;

class SettingClickListener implements View.OnClickListener {
	final SettingActivity activity;

	SettingClickListener(SettingActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.btn_back:
			activity.finish();
			return;
		case R.id.cache_path_parent:
			activity.showCachePathDialog();
			return;
		case R.id.traffic_parent:
			activity.showFlowDialog();
			return;
		case R.id.definition_parent:
			activity.showDefinitionDialog();
			return;
		case R.id.btn_code_scanning:
			activity.startActivity(new Intent(activity, CaptureActivity.class));
			return;
		case R.id.clear_cache:
			activity.clearCache();
			return;
		case R.id.about:
			// Opening the about page throws when no app handles the view intent, and the error is
			// only logged.
			try {
				activity.startActivity(new Intent(Intent.ACTION_VIEW)
						.setData(Uri.parse("http://www.videoapp.example/")));
			} catch (Exception e) {
				e.printStackTrace();
			}
			return;
		case R.id.check_upgrade:
			activity.checkUpgrade();
			return;
		case R.id.feedback:
			activity.startActivity(new Intent(activity, FeedbackActivity.class));
			return;
		// Unknown ids are ignored.
		default:
			return;
		}
	}
}
