/*
 * On any received broadcast, asks the given TitleFragment to set up its extras again. The intent's
 * contents are ignored.
 */
package com.brararen.ui;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

class RefreshReceiver extends BroadcastReceiver {
	final TitleFragment loader;

	RefreshReceiver(TitleFragment loader) {
		this.loader = loader;
	}

	@Override
	public void onReceive(Context context, Intent intent) {
		loader.setupExtras();
	}
}
