/*
 * Holds the entered name, password and mobile. A click closes the registerAuth dialog and starts
 * registration with those values through registerInThread.
 */
package com.brararen.ui;

import android.view.View;

class RegisterDialogClickListener implements View.OnClickListener {
    final RegisterActivity activity;
    final String name;
    final String password;
    final String mobile;

    RegisterDialogClickListener(RegisterActivity activity, String username, String pwd, String mobile) {
        this.activity = activity;
        this.name = username;
        this.password = pwd;
        this.mobile = mobile;
    }

    @Override
    public void onClick(View view) {
        this.activity.registerAuth.dismiss();
        this.activity.registerInThread(this.name, this.password, this.mobile);
    }
}
