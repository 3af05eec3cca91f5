/*
 * Registers a new account in two steps. register checks that both password fields match, then
 * shows a lazily created VerifyCodeDialog with a RegisterDialogClickListener holding the name,
 * email and password. registerInThread shows a progress dialog and runs RegisterRunnable on a new
 * thread. Its result returns through handleRegisterResult, which posts RegisterResultRunnable to
 * the UI thread.
 */
package com.brararen.ui;

import android.app.ProgressDialog;
import android.os.Bundle;
import android.widget.EditText;
import android.widget.TextView;

import com.brararen.api.ApiResult;
import com.brararen.index.R;
import com.brararen.ui.auth.VerifyCodeDialog;
import com.brararen.util2.ToastUtils;

public class RegisterActivity extends BaseActivity {

    /**
     * Reused across attempts, so repeated taps do not build new dialogs.
     */
    VerifyCodeDialog registerAuth;
    private EditText pwdInput;
    private EditText nameInput;
    private EditText pwdConfirmInput;
    private EditText emailInput;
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
     * 注册结果处理
     */
    final void handleRegisterResult(ApiResult result, String name, String password) {
        // Callable from the worker thread; the name and password travel with the result to the
        // UI-thread handler.
        runOnUiThread(new RegisterResultRunnable(this, result, name, password));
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

    final void registerInThread(String deviceId, String callcode, String password) {
        showProgress(getString(R.string.register_in));
        // Only the device id, call code and password reach RegisterRunnable here; the name and
        // email are not passed.
        new Thread(new RegisterRunnable(this, deviceId, callcode, password)).start();
    }

    /**
     * 注册登录
     */
    final void register() {
        String password = pwdInput.getText().toString();
        String password2 = pwdConfirmInput.getText().toString();
        // Only equality is checked. Two empty fields pass, and a mismatch shows a toast and stops
        // before the dialog.
        if (!password.equals(password2)) {
            ToastUtils.showToast(
                    RegisterActivity.this, R.string.twice_pwd_is_diff);
            return;
        }
        String username = nameInput.getText().toString();
        String email = emailInput.getText().toString();

        if (registerAuth == null) {
            registerAuth = new VerifyCodeDialog(this);
        }
        // The values read above are captured now, so edits made while the dialog is open are not
        // seen.
        registerAuth.showWithSubmitListener(new RegisterDialogClickListener(this, username, email, password));
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        setContentView(R.layout.activity_register);
        RegisterMenuClickListener listener = new RegisterMenuClickListener(this);
        findViewById(R.id.btn_back).setOnClickListener(listener);
        findViewById(R.id.btn_register).setOnClickListener(listener);
        TextView textView = (TextView) findViewById(R.id.btn_login);
        textView.setOnClickListener(listener);
        // 颜色修改
        textView.setText(LoginRegisterActivity.dimAfterQuestionMark(this,
                textView.getText()));
        pwdInput = (EditText) findViewById(R.id.input_pwd);
        nameInput = (EditText) findViewById(R.id.input_name);
        emailInput = (EditText) findViewById(R.id.input_email);
        pwdConfirmInput = (EditText) findViewById(R.id.input_pwd2);
        super.onCreate(savedInstanceState);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }
}
