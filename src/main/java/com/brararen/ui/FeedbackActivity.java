/*
 * Sends user feedback text off the UI thread. commit rejects empty input with a toast; otherwise
 * it shows a progress dialog and starts a thread running SubmitFeedbackTask. The result comes back
 * through handleResult, which moves the handling onto the UI thread via FeedbackResultTask.
 * dismissProgress closes the dialog, and onDestroy also calls it.
 */
package com.brararen.ui;

import android.app.ProgressDialog;
import android.os.Bundle;
import android.text.TextUtils;
import android.widget.EditText;

import com.brararen.api.ApiResult;
import com.brararen.index.R;
import com.brararen.util2.ToastUtils;

public class FeedbackActivity extends BaseActivity {

    /**
     * A single dialog, created lazily by showProgress and reused for later submissions.
     */
    private ProgressDialog progressDialog;
    EditText contentInput;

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
     * 结果处理
     */
    final void handleResult(ApiResult data) {
        // May be called from the worker thread, so the result handling is posted to the UI thread.
        runOnUiThread(new FeedbackResultTask(this, data));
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

    final void commit(String content) {
        // TextUtils.isEmpty treats null and "" alike, so neither one shows the dialog or starts a
        // thread.
        if (TextUtils.isEmpty(content)) {
            ToastUtils.showToast(FeedbackActivity.this, R.string.commit_content_is_empty);
            return;
        }
        showProgress(getString(R.string.commit_in));
        new Thread(new SubmitFeedbackTask(this, content)).start();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        setContentView(R.layout.activity_feedback);
        FeedbackClickListener listener = new FeedbackClickListener(this);
        findViewById(R.id.btn_back).setOnClickListener(listener);
        findViewById(R.id.btn_commit).setOnClickListener(listener);
        contentInput = (EditText) findViewById(R.id.input_content);
        super.onCreate(savedInstanceState);
    }

    @Override
    protected void onDestroy() {
        dismissProgress();
        super.onDestroy();
    }
}
