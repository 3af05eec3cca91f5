/*
 * Shows a toast built from the ly_toast_text layout, whose root must be a TextView for the cast to
 * succeed. The shorter overloads default to a short duration centred on screen, and the
 * resource-id overload looks up the string first.
 */
package com.brararen.util2;

import android.content.Context;
import android.view.Gravity;
import android.view.View;
import android.widget.TextView;
import android.widget.Toast;

import com.brararen.index.R;

public class ToastUtils {
	public static final void showToast(final Context context, int msgId) {
		showToast(context, context.getString(msgId), Toast.LENGTH_SHORT,
				Gravity.CENTER);
	}

	public static final void showToast(final Context context, String msg) {
		showToast(context, msg, Toast.LENGTH_SHORT, Gravity.CENTER);
	}

	public static final void showToast(final Context context, String msg,
			int duration, int gravity) {
		Toast toast = new Toast(context);
		TextView view = (TextView) View.inflate(context,
				R.layout.ly_toast_text, null);
		view.setText(msg);
		toast.setDuration(duration);
		toast.setGravity(gravity, 0, 0);
		toast.setView(view);
		toast.show();
	}
}
