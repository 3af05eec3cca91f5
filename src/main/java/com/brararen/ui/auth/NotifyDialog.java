/*
 * Shows a titled message dialog with two buttons whose labels and click listeners are set on each
 * show. Every button setup path ends in showWithButtons(String...), which sets both buttons and
 * then shows the dialog, so setConfirmButton shows it too and the title and message must be set
 * first. Cancelling with back clicks the first button through NotifyCancelListener.
 */
package com.brararen.ui.auth;

import android.app.Dialog;
import android.content.Context;
import android.widget.Button;
import android.widget.TextView;

import com.brararen.index.R;

/**
 * 消息通知
 */
public class NotifyDialog extends Dialog {
    Button cancelButton;
    private TextView titleView;
    private Button confirmButton;
    private TextView messageView;

    public NotifyDialog(Context context) {
        super(context, R.style.notify_dialog);
        setOnCancelListener(new NotifyCancelListener(this));
        setContentView(R.layout.dialog_notify);
        titleView = (TextView) findViewById(R.id.title);
        messageView = (TextView) findViewById(R.id.content);
        cancelButton = (Button) findViewById(R.id.btn1);
        confirmButton = (Button) findViewById(R.id.btn2);
    }

    public void setMessage(int id) {
        this.messageView.setText(id);
    }

    /**
     * 弹出通知框
     *
     * @param button1 显示按钮1文字
     * @param button2 显示按钮2文字
     * @param cancelListener  按钮1点击事件
     * @param confirmListener 按钮2点击事件
     */
    public void showWithButtons(int button1, int button2,
                                android.view.View.OnClickListener cancelListener, android.view.View.OnClickListener confirmListener) {
        // Resolves both resource ids to strings through the button's resources and delegates to
        // the string version.
        this.showWithButtons(this.cancelButton.getResources().getString(
                button1), this.cancelButton.getResources().getString(button2), cancelListener, confirmListener);
    }

    /**
     * 设置按钮标题和点击监听
     *
     * @param button 按钮文字
     * @param listener 点击事件
     */
    public void setConfirmButton(int button, android.view.View.OnClickListener listener) {
        this.setConfirmButton(this.confirmButton.getResources().getString(
                button), listener);
    }

    /**
     * 设置标题
     *
     * @param id 标题
     */
    @Override
    public void setTitle(int id) {
        this.titleView.setText(id);
    }

    public void setMessage(String message) {
        this.messageView.setText(message);
    }

    public void setConfirmButton(String button,
                                 android.view.View.OnClickListener listener) {
        // The first button is labelled with the cancel string and only dismisses the dialog; the
        // second gets the given label and listener.
        this.showWithButtons(this.cancelButton.getResources().getString(
                R.string.cancel), button, new NotifyDismissListener(this), listener);
    }

    /**
     * 显示对话框
     *
     * @param button1 按钮1
     * @param button2 按钮2
     * @param cancelListener  按钮1点击事件
     * @param confirmListener 按钮2点击事件
     */
    public void showWithButtons(String button1, String button2,
                                android.view.View.OnClickListener cancelListener, android.view.View.OnClickListener confirmListener) {
        this.cancelButton.setText(button1);
        this.confirmButton.setText(button2);
        // Both listeners are replaced on every call, so a reused dialog does not keep the previous
        // show's handlers.
        this.cancelButton.setOnClickListener(cancelListener);
        this.confirmButton.setOnClickListener(confirmListener);
        // Any exception from show is swallowed, so a failed show leaves the dialog hidden and
        // reports nothing to the caller.
        try {
            this.show();
        } catch (Exception ignored) {
        }
    }
}
