/*
 * Entry screen that routes its back, login, register and second login buttons to one
 * LoginRegisterClickListener. It also hosts dimAfterQuestionMark, which the login and register
 * screens reuse to grey the label text after a question-mark string.
 */
package com.brararen.ui;

import android.content.Context;
import android.graphics.Color;
import android.os.Bundle;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.style.ForegroundColorSpan;
import android.widget.TextView;

import com.brararen.index.R;

public class LoginRegisterActivity extends BaseActivity {

    public static CharSequence dimAfterQuestionMark(Context context, CharSequence text) {
        try {
            SpannableString spannableString = new SpannableString(text);
            // The span starts just after the first question mark. If the marker is missing,
            // indexOf gives -1, so start is 0 and the whole label turns grey. Example: a marker at
            // index 5 in an 11-character label greys indices 6 to 10.
            int start = text.toString().indexOf(context.getString(R.string.question_mark)) + 1;
            spannableString.setSpan(new ForegroundColorSpan(Color.argb(0xFF, 0x64, 0x64, 0x64)),
                    start,
                    text.length(),
                    Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
            return spannableString;
        } catch (Exception ignored) {
        }
        // Any exception leaves the input returned unchanged.
        return text;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        setContentView(R.layout.activity_login_register);
        LoginRegisterClickListener listener = new LoginRegisterClickListener(this);
        findViewById(R.id.btn_back).setOnClickListener(listener);
        findViewById(R.id.btn_login_by_weixin).setOnClickListener(listener);
        findViewById(R.id.btn_register).setOnClickListener(listener);
        TextView textView = (TextView) findViewById(R.id.btn_login);
        textView.setOnClickListener(listener);
        // 颜色修改
        textView.setText(dimAfterQuestionMark(this, textView.getText()));
        super.onCreate(savedInstanceState);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }
}
