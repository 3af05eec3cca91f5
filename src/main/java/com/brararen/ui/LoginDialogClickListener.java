/*
 * Confirms the third-party auth dialog: it submits a login with the dialog's code and token, then
 * dismisses the dialog.
 */
package com.brararen.ui;

import android.view.View;

class LoginDialogClickListener implements View.OnClickListener {
    final LoginActivity activity;

    LoginDialogClickListener(LoginActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        activity.login(activity.thirdPartyAuth.getCode(),
            activity.thirdPartyAuth.getToken());
        activity.thirdPartyAuth.dismiss();
    }
}
