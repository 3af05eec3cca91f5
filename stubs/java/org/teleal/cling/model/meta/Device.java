// Stand-in for the Cling UPnP stack 1.0 (org.teleal.cling / org.teleal.common, not served): in-process, called members only, no network.
package org.teleal.cling.model.meta;

import java.util.ArrayList;
import java.util.List;

import org.teleal.cling.model.types.ServiceType;

/** A UPnP device: identity (UDN), type, details, icons and services. */
public abstract class Device {
	private final String udn;
	private final String deviceType;
	private final DeviceDetails details;
	private final Icon[] icons;
	private final Service[] services;

	protected Device(String udn, String deviceType, DeviceDetails details, Icon[] icons, Service[] services) {
		this.udn = udn;
		this.deviceType = deviceType;
		this.details = details;
		this.icons = icons;
		this.services = services;
		for (Service s : services) {
			s.setDevice(this);
		}
	}

	public String getUdn() {
		return udn;
	}

	public DeviceDetails getDetails() {
		return details;
	}

	public boolean hasIcons() {
		return icons != null && icons.length > 0;
	}

	public Icon[] getIcons() {
		return icons;
	}

	/** The services that implement that type (at its version or later); empty when none does, as in Cling. */
	public Service[] findServices(ServiceType serviceType) {
		List<Service> found = new ArrayList<Service>();
		for (Service s : services) {
			if (s.getServiceType().implementsVersion(serviceType)) {
				found.add(s);
			}
		}
		return found.toArray(new Service[found.size()]);
	}

	/** The first service that implements that type, or null. */
	public Service findService(ServiceType serviceType) {
		Service[] found = findServices(serviceType);
		return found.length == 0 ? null : found[0];
	}

	/** Manufacturer and model name, as a list of devices shows them. */
	public String getDisplayString() {
		return details == null ? deviceType : details.getManufacturer() + " " + details.getModelName();
	}

	@Override
	public String toString() {
		return "(" + getClass().getSimpleName() + ") UDN: " + udn + ", Type: " + deviceType;
	}
}
