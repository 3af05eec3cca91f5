// Stand-in for the Cling UPnP stack 1.0 (org.teleal.cling / org.teleal.common, not served): in-process, called members only, no network.
package org.teleal.cling.model.meta;

/** The descriptive part of a device description. */
public class DeviceDetails {
	private final String friendlyName;
	private final String manufacturer;
	private final String modelName;

	public DeviceDetails(String friendlyName, String manufacturer, String modelName) {
		this.friendlyName = friendlyName;
		this.manufacturer = manufacturer;
		this.modelName = modelName;
	}

	public String getFriendlyName() {
		return friendlyName;
	}

	public String getManufacturer() {
		return manufacturer;
	}

	public String getModelName() {
		return modelName;
	}
}
