/*
 * Runs on the background thread started by requestThumb, fetching a captcha and handing it to
 * showThumb.
 */
package com.brararen.ui.auth;

import com.brararen.api.AccountApi;

class ThumbRefreshRunnable implements Runnable {
    final VerifyCodeDialog dialog;

    ThumbRefreshRunnable(VerifyCodeDialog verifyCodeDialog) {
        this.dialog = verifyCodeDialog;
    }

    @Override
    public void run() {
        dialog.showThumb(AccountApi.fetchCaptcha());
    }
}
