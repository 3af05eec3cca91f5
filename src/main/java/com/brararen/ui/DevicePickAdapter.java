package com.brararen.ui;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.TextView;

import com.brivelia.upnp.model.RemoteDevice;

/**
 * The player's device list: each device by its display name, in a TextView of its own (so no
 * layout resource is used).
 */
class DevicePickAdapter extends ArrayAdapter<RemoteDevice> {
    final PlayerActivity activity;

    /**
     * resource is only passed to ArrayAdapter. getView does not use it.
     */
    DevicePickAdapter(PlayerActivity activity, Context context, int resource) {
        super(context, resource);
        this.activity = activity;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // Each call builds a new TextView, and convertView is never reused.
        TextView tv = new TextView(getContext());
        tv.setText(getItem(position).getDisplay());
        return tv;
    }
}
