/*
 * Click handler on the captcha image that asks the dialog to fetch a new captcha.
 */
package com.brararen.ui.auth;

import android.view.View;

class ThumbClickListener implements View.OnClickListener {
    final VerifyCodeDialog dialog;

    ThumbClickListener(VerifyCodeDialog verifyCodeDialog) {
        this.dialog = verifyCodeDialog;
    }

    @Override
    public void onClick(View view) {
        dialog.requestThumb();
    }
}
