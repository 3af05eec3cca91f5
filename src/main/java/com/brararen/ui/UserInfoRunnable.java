/*
 * Fetches user info with the stored cookie. A result is saved on the app and delivered only when
 * an info listener is set; with no listener registered, the app's stored info stays unchanged.
 */
package com.brararen.ui;

import com.brararen.api.AccountApi;
import com.brararen.model.ServerInfo;
import com.brararen.util2.AppPreferences;

class UserInfoRunnable implements Runnable {

  final VstApp   app;

  UserInfoRunnable(VstApp instance){
    app=instance;
  }

  @Override
  public void run() {
    ServerInfo info = AccountApi.getUserInfo(AppPreferences.getCookie(app));
    if (info != null) {
      if (app.infoListener != null) {
        app.appInfo = info;
        app.infoListener.onInfo(app.appInfo);
      }
    }
  }
}
