/*
 * Click handler for the feedback screen. Commit sends the typed text to the activity, and back
 * closes it.
 */
package com.brararen.ui;

import android.view.View;

import com.brararen.index.R;

class FeedbackClickListener implements View.OnClickListener {
    final FeedbackActivity activity;

    FeedbackClickListener(FeedbackActivity feedbackActivity) {
        this.activity = feedbackActivity;
    }

    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.btn_commit:
                // The input is read at click time, so the activity gets the text as it is at that
                // moment, which may be empty.
                this.activity.commit(this.activity.contentInput.getText().toString());
                return;
            case R.id.btn_back:
                this.activity.finish();
                return;
            // Any other id does nothing.
            default:
                return;
        }
    }
}
