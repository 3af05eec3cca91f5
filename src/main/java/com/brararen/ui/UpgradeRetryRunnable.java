/*
 * Runs after a download-error broadcast and re-checks for an update. It starts a new download and
 * records its id for AppReceiver only if an update is returned, is required for this install and
 * has a non-empty URL.
 */
package com.brararen.ui;

import android.content.Context;
import android.text.TextUtils;

import com.brararen.api.AccountApi;
import com.brararen.util2.UpgradeManager;

class UpgradeRetryRunnable implements Runnable {
  final AppReceiver   receiver;
  final Context       context;

  UpgradeRetryRunnable(AppReceiver instance, Context ctx){
    receiver = instance;
    context = ctx;
  }

  @Override
  public void run() {
    receiver.app.upgradeInfo = AccountApi.checkUpdate();
    if (receiver.app.upgradeInfo != null && receiver.app.upgradeInfo.isUpdateRequired(context) && !TextUtils.isEmpty(receiver.app.upgradeInfo.url)) {
      VstApp.lastMillis = (new UpgradeManager(context, receiver.app.upgradeInfo.url)).startDownload();
    }
  }

}
