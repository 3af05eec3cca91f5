/*
 * Logs a user in, either with the typed name and password or with credentials returned by another
 * activity. Both paths end in loginInThread, which runs LoginRunnable on a new thread. The outcome
 * returns through handleLoginResult and is handled on the UI thread by LoginResultRunnable.
 * loginWithThirdParty opens a lazily created VerifyCodeDialog whose LoginDialogClickListener
 * drives the next step. The progress dialog is shown only on the typed-credentials path.
 */
package com.brararen.ui;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Intent;
import android.os.Bundle;
import android.widget.EditText;
import android.widget.TextView;

import com.brararen.api.ApiResult;
import com.brararen.index.R;
import com.brararen.ui.auth.VerifyCodeDialog;
import com.brararen.util2.AppPreferences;

public class LoginActivity extends BaseActivity {

    /**
     * Created on first use and reused for later attempts.
     */
    VerifyCodeDialog thirdPartyAuth;
    private EditText pwdInput;
    private EditText nameInput;
    private ProgressDialog progressDialog;

    final void dismissProgress() {
        try {
            if (progressDialog != null) {
                progressDialog.dismiss();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * 登录结果处理
     */
    final void handleLoginResult(ApiResult result, String username) {
        // Can be called from the worker thread; the result handling runs on the UI thread.
        runOnUiThread(new LoginResultRunnable(this, result, username));
    }

    /**
     * 显示提示
     */
    private void showProgress(String msg) {
        try {
            if (progressDialog == null) {
                progressDialog = new ProgressDialog(this);
            }
            progressDialog.setMessage(msg);
            progressDialog.show();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Reads both fields at call time without any emptiness check, and passes the device id and
     * call code through unchanged.
     */
    final void login(String deviceId, String callcode) {
        String password = pwdInput.getText().toString();
        String username = nameInput.getText().toString();

        showProgress(getString(R.string.login_in));
        loginInThread(deviceId, callcode, username, password);
    }

    private void loginInThread(String deviceId, String callcode, String name, String pwd) {
        new Thread(new LoginRunnable(this, name, pwd, deviceId, callcode)).start();
    }

    final void loginWithThirdParty() {
        if (thirdPartyAuth == null) {
            thirdPartyAuth = new VerifyCodeDialog(this);
        }
        thirdPartyAuth.showWithSubmitListener(new LoginDialogClickListener(this));
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Only RESULT_OK with non-null data triggers a login. It uses the extras name and pwd with
        // an empty device id and call code, and shows no progress dialog.
        if (resultCode == Activity.RESULT_OK && data != null) {
            String name = data.getStringExtra("name");
            String pwd = data.getStringExtra("pwd");
            loginInThread("", "", name, pwd);
        }
        super.onActivityResult(requestCode, resultCode, data);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        setContentView(R.layout.activity_login);
        LoginActivityClickListener listener = new LoginActivityClickListener(this);
        findViewById(R.id.btn_back).setOnClickListener(listener);
        findViewById(R.id.btn_forget).setOnClickListener(listener);
        findViewById(R.id.btn_login).setOnClickListener(listener);
        TextView textView = (TextView) findViewById(R.id.btn_register);
        textView.setOnClickListener(listener);
        // 颜色修改
        textView.setText(LoginRegisterActivity.dimAfterQuestionMark(this,
                textView.getText()));
        pwdInput = (EditText) findViewById(R.id.input_pwd);
        nameInput = (EditText) findViewById(R.id.input_name);
        // Prefills the name field with the username stored in AppPreferences.
        nameInput.setText(AppPreferences.getUsername(this));
        super.onCreate(savedInstanceState);
    }


    @Override
    protected void onDestroy() {
        super.onDestroy();
    }
}
