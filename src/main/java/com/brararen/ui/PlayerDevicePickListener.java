/*
 * Closes the device picker and passes the tapped adapter entry, cast to RemoteDevice, to the
 * activity's selectDevice.
 */
package com.brararen.ui;

import android.view.View;
import android.widget.AdapterView;

import com.brivelia.upnp.model.RemoteDevice;

class PlayerDevicePickListener implements AdapterView.OnItemClickListener {
    final PlayerActivity activity;

    PlayerDevicePickListener(PlayerActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onItemClick(AdapterView<?> adapterView, View view, int position, long id) {
        this.activity.devicePicker.dismiss();
        this.activity.selectDevice((RemoteDevice) this.activity.deviceAdapter.getItem(position));
    }
}
