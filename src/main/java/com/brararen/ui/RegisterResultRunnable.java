/*
 * Applies a sign-up result. It always hides the progress indicator and toasts the server message.
 * On success it also saves the username and finishes with RESULT_OK, returning name and pwd
 * extras.
 */
package com.brararen.ui;

import android.app.Activity;
import android.content.Intent;

import com.brararen.api.ApiResult;
import com.brararen.util2.AppPreferences;
import com.brararen.util2.ToastUtils;

class RegisterResultRunnable implements Runnable {
    final RegisterActivity activity;
    final ApiResult result;
    final String name;
    final String password;

    RegisterResultRunnable(RegisterActivity activity, ApiResult result, String username, String pwd) {
        this.activity = activity;
        this.result = result;
        this.name = username;
        this.password = pwd;
    }

    @Override
    public void run() {
        this.activity.dismissProgress();
        // On failure the screen stays open so the user can try again.
        if (this.result.isSuccess()) {
            AppPreferences.setUsername(this.activity, this.name);
            this.activity.setResult(Activity.RESULT_OK, new Intent().putExtra("name", this.name).putExtra("pwd", this.password));
            this.activity.finish();
        }
        ToastUtils.showToast(this.activity, this.result.msg);
    }
}
