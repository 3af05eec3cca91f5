/*
 * Rechecks network traffic on every broadcast it receives. The intent's action and extras are
 * never read, so every matching broadcast triggers the same check.
 */
package com.brararen.ui;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

class PlayerConnectivityReceiver extends BroadcastReceiver {
    final PlayerActivity activity;

    PlayerConnectivityReceiver(PlayerActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        this.activity.checkNetworkTraffic();
    }
}
