/*
 * Runnable that finishes a feedback submission: it dismisses the progress indicator, shows the
 * server's message and closes the screen on success.
 */
package com.brararen.ui;

import com.brararen.api.ApiResult;
import com.brararen.util2.ToastUtils;

class FeedbackResultTask implements Runnable {
    final FeedbackActivity activity;
    final ApiResult result;

    FeedbackResultTask(FeedbackActivity feedbackActivity, ApiResult apiResult) {
        this.activity = feedbackActivity;
        this.result = apiResult;
    }

    public void run() {
        // The progress is dismissed first, even when result is null.
        this.activity.dismissProgress();
        // With a null result nothing is shown and the screen stays open.
        if (this.result != null) {
            ToastUtils.showToast(this.activity, this.result.msg);
            // The message is shown on failure too, but the activity is finished only on success.
            if (this.result.isSuccess()) {
                this.activity.finish();
            }
        }
    }
}
