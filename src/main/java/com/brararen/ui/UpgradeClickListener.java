/*
 * Upgrade dialog button that closes the dialog and starts downloading the new version. It stores
 * the returned download id in VstApp.lastMillis so that AppReceiver can match the completion
 * broadcast.
 */
package com.brararen.ui;

import android.content.Context;
import android.view.View;

import com.brararen.model.VersionInfo;
import com.brararen.ui.auth.NotifyDialog;
import com.brararen.util2.UpgradeManager;

final class UpgradeClickListener implements View.OnClickListener {
  final NotifyDialog dialog;
  final Context            context;
  final VersionInfo        info;

  UpgradeClickListener(NotifyDialog dialog, Context context, VersionInfo info) {
    this.dialog = dialog;
    this.context = context;
    this.info = info;
  }

  @Override
  public void onClick(View v) {
    dialog.dismiss();
    VstApp.lastMillis = (new UpgradeManager(context, info.url)).startDownload();
  }
}
