/*
 * Runs floating player service actions on the looper it was built with. A what of -1 releases the
 * player, -2 calls onSurfaceReady, and -3 loads the URL carried in obj; other codes are ignored.
 */
package com.brararen.ui;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;

class ServiceHandler extends Handler {
    final FloatingPlayService service;

    ServiceHandler(FloatingPlayService service, Looper looper) {
        super(looper);
        this.service = service;
    }

    @Override
    public void handleMessage(Message msg) {
        switch (msg.what) {
        case -1:
            service.releasePlayer();
            break;

        case -2:
            service.onSurfaceReady();
            break;

        case -3:
            // For -3, obj must be a String or the cast throws ClassCastException.
            service.loadUrl((String) msg.obj);
            break;

        default:
            break;
        }
    }
}
