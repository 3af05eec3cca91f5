/*
 * Runnable that submits feedback for the feedback screen. It appends the app's version name and
 * the device build fingerprint to the message, URL-encodes it, and sends it with the device UUID.
 * The API result goes back to the activity.
 */
package com.brararen.ui;

import android.content.pm.PackageInfo;
import android.os.Build;

import com.brararen.api.AccountApi;

import java.net.URLEncoder;

class SubmitFeedbackTask implements Runnable {
    final FeedbackActivity activity;
    final String message;

    SubmitFeedbackTask(FeedbackActivity feedbackActivity, String message) {
        this.activity = feedbackActivity;
        this.message = message;
    }

    public void run() {
        try {
            // The package info is read only for the version name in the appended suffix.
            PackageInfo packageInfo = this.activity.getPackageManager().getPackageInfo(this.activity.getPackageName(), 0);
            // Example: the message "hi" with version name 2.1 becomes "hi\n(2.1,<fingerprint>)"
            // before the whole string is URL-encoded.
            this.activity.handleResult(AccountApi.suggest(VstApp.getDeviceUuid(this.activity), URLEncoder.encode(this.message + "\n(" + packageInfo.versionName + "," + Build.FINGERPRINT + ")")));
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
