/*
 * Background update check that stores its result on the app and hands it to the upgrade listener
 * when one is set.
 */
package com.brararen.ui;

import com.brararen.api.AccountApi;

class ConfigLoadRunnable implements Runnable {
  final VstApp   app;

  ConfigLoadRunnable(VstApp instance){
    app = instance;
  }

  @Override
  public void run() {
    app.upgradeInfo = AccountApi.checkUpdate();
    if (app.upgradeListener != null) {
      app.upgradeListener.onResult(app.upgradeInfo);
    }
  }

}
