/*
 * Asks the user to type the captcha shown as an image, and exposes the typed code and the
 * captcha's cookie. Each show clears the input, sets the submit listener and starts a fetch. The
 * fetch runs on a new thread, and showThumb posts the result back to the UI thread, where submit
 * is enabled again. Tapping the image fetches again; the cancel button and back both dismiss the
 * dialog.
 */
package com.brararen.ui.auth;

import android.app.Dialog;
import android.content.Context;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;

import com.brararen.api.CaptchaResult;
import com.brararen.index.R;

/**
 * 验证码对话框
 */
public class VerifyCodeDialog extends Dialog {
    private EditText inputField; // 验证码输入框区域。

    ImageView thumbView; // 显示验证码图片
    Button cancelButton; // 取消输入验证码
    Button submitButton; // 提交验证码
    CaptchaResult captchaResult; // 获取当前验证码信息

    public VerifyCodeDialog(Context context) {
        super(context, R.style.notify_dialog);
        setOnCancelListener(new DialogCancelListener(this));
        setContentView(R.layout.dialog_verifycode);
        inputField = (EditText) findViewById(R.id.input);
        thumbView = (ImageView) findViewById(R.id.verify_thumb);
        cancelButton = (Button) findViewById(R.id.btn1);
        submitButton = (Button) findViewById(R.id.btn2);

        thumbView.setOnClickListener(new ThumbClickListener(this));
        cancelButton.setOnClickListener(new SubmitDismissListener(this));
    }

    /**
     * 显示验证码
     *
     */
    void showThumb(final CaptchaResult captchaResult) {
        if (captchaResult != null && captchaResult.image != null) {
            if (isShowing()) {
                // Views may only be touched on the UI thread, so the image update is posted to the
                // image view; it keeps the cookie with the image it shows.
                thumbView.post(new ThumbUpdateRunnable(this, captchaResult));
            } else {
                // A captcha that arrives after the dialog closed is not shown, so its bitmap is
                // recycled at once.
                captchaResult.image.recycle();
            }
        }
    }

    /**
     * 在后台线程中获取新的验证码
     */
    final void requestThumb() {
        // Submit stays disabled until a captcha arrives; if the fetch returns nothing, it stays
        // off until the image is tapped again.
        submitButton.setEnabled(false);
        new Thread(new ThumbRefreshRunnable(this)).start();
    }

    /**
     * 获取验证码
     *
     * @return 验证码
     */
    public String getCode() {
        return inputField.getText().toString();
    }

    /**
     * 弹出验证码对话框
     *
     * @param onClickListener 点击事件监听器
     */
    public void showWithSubmitListener(View.OnClickListener onClickListener) {
        try {
            inputField.setText("");
            // show runs before requestThumb, so the dialog is already showing when the captcha
            // comes back and showThumb does not discard it.
            show();
            submitButton.setOnClickListener(onClickListener);
            requestThumb();
        } catch (Exception ignored) {
        }
    }

    /**
     * 获取验证码查询Cookie
     *
     * @return Cookie，没有验证码时为空字符串
     */
    public String getToken() {
        return this.captchaResult == null ? "" : this.captchaResult.cookie;
    }


}
