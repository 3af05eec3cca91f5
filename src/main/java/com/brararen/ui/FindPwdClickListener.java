/*
 * Click listener for the password recovery screen that only handles the back button.
 */
package com.brararen.ui;

import android.view.View;

import com.brararen.index.R;

class FindPwdClickListener implements View.OnClickListener {
    final FindPwdActivity activity;

    FindPwdClickListener(FindPwdActivity findPwdActivity) {
        this.activity = findPwdActivity;
    }

    public void onClick(View v) {
        switch (v.getId()) {
            // Back finishes the activity.
            case R.id.btn_back:
                this.activity.finish();
                return;
            // Clicks on any other id are ignored.
            default:
                return;
        }
    }
}
