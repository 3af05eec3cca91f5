/*
 * Reacts to three app-wide broadcasts for the VstApp instance it holds. A download-error action
 * starts a background re-check for upgrades. A DownloadManager completion for the tracked download
 * either launches the installer or shows a download error. A connectivity change tells the app to
 * notify its info listener. The completion branch acts only when the broadcast's download id
 * equals VstApp.lastMillis, which the upgrade code sets from the id that startDownload returns.
 */
package com.brararen.ui;

import android.app.DownloadManager;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.net.ConnectivityManager;

import com.brararen.util2.UpgradeManager;

class AppReceiver extends BroadcastReceiver {

  final VstApp   app;

  AppReceiver(VstApp instance){
    app = instance;
  }

  @Override
  public void onReceive(Context ctx, final Intent intent) {
    if ("com.brivelia.upgrade.download_error".equals(intent.getAction())) {
      // The update check and any new download run on a new thread because onReceive runs on the
      // app's main thread.
      new Thread(new UpgradeRetryRunnable(this, ctx)).start();
    } else if (DownloadManager.ACTION_DOWNLOAD_COMPLETE.equals(intent.getAction())) {
      try {
        // The id reads as -1 when the extra is absent; any download other than the one recorded in
        // VstApp.lastMillis is ignored.
        long id = intent.getLongExtra(DownloadManager.EXTRA_DOWNLOAD_ID, -1);
        if (VstApp.lastMillis == id) {
          DownloadManager dm = (DownloadManager) ctx.getSystemService(Context.DOWNLOAD_SERVICE);
          DownloadManager.Query query = new DownloadManager.Query();
          query.setFilterById(id);
          Cursor c = dm.query(query);
          // An empty cursor means the download record no longer exists, so nothing is installed
          // and no error is shown.
          if (c.moveToFirst()) {
            int status = c.getInt(c.getColumnIndex(DownloadManager.COLUMN_STATUS));
            if (status == DownloadManager.STATUS_SUCCESSFUL) {
              String local = c.getString(c.getColumnIndex(DownloadManager.COLUMN_LOCAL_FILENAME));
              Intent in = UpgradeManager.buildInstallIntent(ctx, local);
              ctx.startActivity(in);
            } else {
              (new UpgradeManager(ctx, app.upgradeInfo.url)).showDownloadError();
            }
          }
          c.close();
        }
      } catch (Exception e) {
        // Any failure in the query or in starting the installer is only logged, so the receiver
        // itself never throws.
        e.printStackTrace();
      }
    } else if (ConnectivityManager.CONNECTIVITY_ACTION.equals(intent.getAction())) {
      app.notifyInfoListener();
    }
  }
}
