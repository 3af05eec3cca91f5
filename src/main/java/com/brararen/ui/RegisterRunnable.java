/*
 * Calls the sign-up API with the held name, password and mobile, plus the code and token read from
 * registerAuth at run time. It then passes the result, the name and the mobile to
 * handleRegisterResult.
 */
package com.brararen.ui;

import com.brararen.api.AccountApi;

class RegisterRunnable implements Runnable {
    final RegisterActivity activity;
    final String name;
    final String password;
    final String mobile;

    RegisterRunnable(RegisterActivity activity, String username, String pwd, String mobile) {
        this.activity = activity;
        this.name = username;
        this.password = pwd;
        this.mobile = mobile;
    }

    @Override
    public void run() {
        this.activity.handleRegisterResult(AccountApi.signUp(this.name, this.password, this.mobile, this.activity.registerAuth.getCode(), this.activity.registerAuth.getToken()), this.name, this.mobile);
    }
}
