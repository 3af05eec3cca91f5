/*
 * Calls AccountApi.signInDefault with the stored username, password, code and extra, then hands
 * the result and username to LoginActivity.handleLoginResult.
 */
package com.brararen.ui;

import com.brararen.api.AccountApi;

class LoginRunnable implements Runnable {
    final LoginActivity activity;
    final String username, password, code, extra;

    LoginRunnable(LoginActivity activity, String username, String password,
            String code, String extra) {
        this.activity = activity;
        this.username = username;
        this.password = password;
        this.code = code;
        this.extra = extra;
    }

    @Override
    public void run() {
        // The username goes along with the result because the result itself is not shown to carry
        // it.
        activity.handleLoginResult(AccountApi.signInDefault(username,
            password, code, extra), username);
    }
}
