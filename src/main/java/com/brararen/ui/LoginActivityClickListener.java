/*
 * Dispatches clicks on the login screen by view id. Back closes the screen, login submits with no
 * third-party code or token, register opens registration for a result, and forget opens password
 * recovery; any other id is ignored.
 */
package com.brararen.ui;

import android.content.Intent;
import android.view.View;

import com.brararen.index.R;

class LoginActivityClickListener implements View.OnClickListener {
    final LoginActivity activity;

    LoginActivityClickListener(LoginActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
        case R.id.btn_back:
            activity.finish();
            break;

        case R.id.btn_login:
            activity.login(null, null);
            break;

        case R.id.btn_register:
            // FLAG_ACTIVITY_REORDER_TO_FRONT brings an existing registration screen forward
            // instead of stacking another; request code 1 tags the result that comes back.
            activity.startActivityForResult(
                new Intent(activity, RegisterActivity.class)
                    .setFlags(Intent.FLAG_ACTIVITY_REORDER_TO_FRONT),
                1);
            break;

        case R.id.btn_forget:
            activity.startActivity(
                new Intent(activity, FindPwdActivity.class));
            break;

        default:
            break;
        }
    }

}
