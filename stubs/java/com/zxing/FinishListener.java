// Stand-in for zxing's Android capture client (com.zxing.FinishListener): closes the activity when
// its dialog is confirmed or cancelled.
package com.zxing;

import android.app.Activity;
import android.content.DialogInterface;

public final class FinishListener implements DialogInterface.OnClickListener,
		DialogInterface.OnCancelListener {
	private final Activity activity;

	public FinishListener(Activity activity) {
		this.activity = activity;
	}

	@Override
	public void onCancel(DialogInterface dialogInterface) {
		activity.finish();
	}

	@Override
	public void onClick(DialogInterface dialogInterface, int i) {
		activity.finish();
	}
}
