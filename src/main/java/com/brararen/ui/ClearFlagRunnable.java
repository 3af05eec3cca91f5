/*
 * Resets the main activity's exitPending flag to false on whatever thread runs it.
 */
package com.brararen.ui;

class ClearFlagRunnable implements Runnable {
    final MainActivity activity;

    ClearFlagRunnable(MainActivity activity) {
        this.activity = activity;
    }

    @Override
    public void run() {
        activity.exitPending = false;
    }
}
