/*
 * Applies a sign-in result on the UI thread and first hides the progress indicator. On success it
 * saves the username and cookie, resets the app's info listener, opens the main screen and
 * finishes the login screen. A suc of -1 starts third-party login, and the server's message is
 * shown as a toast in every case.
 */
package com.brararen.ui;

import android.content.Intent;

import com.brararen.api.ApiResult;
import com.brararen.util2.AppPreferences;
import com.brararen.util2.ToastUtils;

class LoginResultRunnable implements Runnable {
    final LoginActivity activity;
    final ApiResult result;
    final String username;

    LoginResultRunnable(LoginActivity activity, ApiResult result,
            String username) {
        this.activity = activity;
        this.result = result;
        this.username = username;
    }

    @Override
    public void run() {
        activity.dismissProgress();

        if (result.isSuccess()) {
            AppPreferences.setUsername(activity, username);
            AppPreferences.setCookie(activity, result.cookie);
            ((VstApp) activity.getApplication()).setInfoListener(null, true);
            activity.startActivity(
                new Intent(activity, MainActivity.class));
            activity.finish();
        }

        // This check is separate from the success branch, so it runs whatever the outcome above
        // was.
        if (result.suc == -1) {
            activity.loginWithThirdParty();
        }

        // The toast also shows after finish on success, using the finishing activity as its
        // context.
        ToastUtils.showToast(activity, result.msg);
    }
}
