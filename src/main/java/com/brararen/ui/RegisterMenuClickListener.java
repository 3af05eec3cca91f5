/*
 * Handles the register screen's back, login and register buttons.
 */
package com.brararen.ui;

import android.content.Intent;
import android.view.View;

import com.brararen.index.R;

class RegisterMenuClickListener implements View.OnClickListener {
    final RegisterActivity activity;

    RegisterMenuClickListener(RegisterActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.btn_back:
                this.activity.finish();
                return;
            case R.id.btn_login:
                // REORDER_TO_FRONT brings an existing login screen forward instead of stacking a
                // new one, and this screen then finishes.
                this.activity.startActivity(new Intent(this.activity, LoginActivity.class).setFlags(Intent.FLAG_ACTIVITY_REORDER_TO_FRONT));
                this.activity.finish();
                return;
            case R.id.btn_register:
                this.activity.register();
                return;
            default:
                return;
        }
    }
}
