/*
 * Routes taps on the login-or-register screen. Back and the Weixin button both just finish the
 * activity, while login and register open their own screens on top.
 */
package com.brararen.ui;

import android.content.Intent;
import android.view.View;

import com.brararen.index.R;

class LoginRegisterClickListener implements View.OnClickListener {
    final LoginRegisterActivity activity;

    LoginRegisterClickListener(LoginRegisterActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
        case R.id.btn_back:
            activity.finish();
            break;

        case R.id.btn_login_by_weixin:
            activity.finish();
            break;

        case R.id.btn_login:
            // This screen is not finished here, so Back from login or registration returns to it.
            activity.startActivity(
                new Intent(activity, LoginActivity.class));
            break;

        case R.id.btn_register:
            activity.startActivity(
                new Intent(activity, RegisterActivity.class));
            break;

        default:
            break;
        }
    }

}
