/*
 * Posted to the UI thread by showThumb: it stores the new captcha so getToken returns its cookie,
 * re-enables submit and shows the image.
 */
package com.brararen.ui.auth;

import com.brararen.api.CaptchaResult;

class ThumbUpdateRunnable implements Runnable {
    final VerifyCodeDialog dialog;
    final CaptchaResult result;

    ThumbUpdateRunnable(VerifyCodeDialog verifyCodeDialog, CaptchaResult captchaResult) {
        this.dialog = verifyCodeDialog;
        this.result = captchaResult;
    }

    @Override
    public void run() {
        dialog.captchaResult = this.result;
        dialog.submitButton.setEnabled(true);
        dialog.thumbView.setImageBitmap(this.result.image);
    }
}
