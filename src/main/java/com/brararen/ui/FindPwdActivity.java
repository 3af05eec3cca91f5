/*
 * Shows the password-recovery layout and wires only its back button to a FindPwdClickListener.
 * setContentView runs before super.onCreate, and onDestroy adds nothing.
 */
package com.brararen.ui;

import android.os.Bundle;

import com.brararen.index.R;

public class FindPwdActivity extends BaseActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        setContentView(R.layout.activity_forgetpwd);
        FindPwdClickListener listener = new FindPwdClickListener(this);
        findViewById(R.id.btn_back).setOnClickListener(listener);
        super.onCreate(savedInstanceState);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }
}
