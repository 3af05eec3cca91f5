/*
 * Callback pair through which discovery reports devices appearing and disappearing.
 */
package com.brivelia.upnp.model;

public interface SearchDeviceListener {
    void addDevice(RemoteDevice device);
    void removedDevice(RemoteDevice device);
}
