/*
 * Background refresh of the top list that stores the data on the app and passes it to each
 * registered ItemsListener, then clears app.updateThread. An exception from a listener stops the
 * remaining notifications and is only logged.
 */
package com.brararen.ui;

import com.brararen.api.TopListLoader;

class NotifyListenersRunnable implements Runnable {
  final VstApp   app;

  NotifyListenersRunnable(VstApp instance){
    app = instance;
  }

  @Override
  public void run() {
    app.hotInfos = TopListLoader.fetchTopList(app);

    try {
      for (ItemsListener listener : app.observers) {
        listener.onItems(app.hotInfos);
      }
    } catch (Exception e) {
      e.printStackTrace();
    }

    app.updateThread = null;
  }

}
