/*
 * Shows each RemoteDevice in the list as one plain TextView holding its getDisplay text. A new
 * view is built for every row, so convertView is never reused.
 */
package com.brivelia.upnp.demo;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.TextView;

import com.brivelia.upnp.model.RemoteDevice;

class DeviceAdapter extends ArrayAdapter<RemoteDevice> {
	final MainActivity activity;

	public DeviceAdapter(MainActivity activity, Context context) {
		super(context, 0);
		this.activity = activity;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {

		RemoteDevice rd = getItem(position);
		TextView tv=new TextView(getContext());
		tv.setText(rd.getDisplay());
		return tv;
	}

}
