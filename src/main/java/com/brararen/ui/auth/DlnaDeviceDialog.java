/*
 * Shows a list of UPnP remote devices in a dialog with a cancel button; callers set an item click
 * listener and then call showDevices with an adapter, which also shows the dialog.
 */
package com.brararen.ui.auth;

import android.app.Dialog;
import android.content.Context;
import android.view.View;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ListView;

import com.brivelia.upnp.model.RemoteDevice;
import com.brararen.index.R;
import com.brararen.util2.LayoutUtils;

/**
 * DLNA 设备列表选择对话框
 */
public class DlnaDeviceDialog extends Dialog {
	private View cancelButton;
	private ListView deviceList;

	public DlnaDeviceDialog(Context context) {
		super(context, R.style.notify_dialog);
		View rootView = View.inflate(context,
				R.layout.dialog_dlnadevice_list, null);
		deviceList = (ListView) rootView.findViewById(R.id.listview);
		cancelButton = rootView.findViewById(R.id.btn_cancel);
		cancelButton.setOnClickListener(new CancelClickListener(this));
		// A touch outside the dialog closes it, as the cancel button does.
		setCanceledOnTouchOutside(true);
		setContentView(rootView);
		// The attributes returned by LayoutUtils.applyBottomLayout get the pop animation and a
		// wrap-content width before being applied to the window.
		WindowManager.LayoutParams params = LayoutUtils.applyBottomLayout(getWindow().getAttributes());
		params.windowAnimations = R.style.pop_anim;
		params.width = WindowManager.LayoutParams.WRAP_CONTENT;
		getWindow().setAttributes(params);
	}

	/**
	 * Sets an item click listener.
	 * 
	 * @param listener device list item click listener
	 */
	public void setItemClickListener(AdapterView.OnItemClickListener listener) {
		deviceList.setOnItemClickListener(listener);
	}

	/**
	 * Show available UPnP devices.
	 * 
	 * @param adapter device list adapter, set only if none is set yet
	 */
	public void showDevices(final ArrayAdapter<RemoteDevice> adapter) {
		// Only the first adapter is kept: later calls show the list with that adapter and ignore
		// the one passed in.
		if (deviceList.getAdapter() == null) {
			deviceList.setAdapter(adapter);
		}
		show();
	}

}
