/*
 * Click handler that dismisses the verify-code dialog; the dialog sets it on its cancel button.
 */
package com.brararen.ui.auth;

import android.view.View;

class SubmitDismissListener implements View.OnClickListener {
    final VerifyCodeDialog dialog;

    SubmitDismissListener(VerifyCodeDialog verifyCodeDialog) {
        this.dialog = verifyCodeDialog;
    }

    @Override
    public void onClick(View view) {
        dialog.dismiss();
    }
}
