// Stand-in for the Cling UPnP stack 1.0 (org.teleal.cling / org.teleal.common, not served): in-process, called members only, no network.
package org.teleal.cling.model.meta;

import java.net.MalformedURLException;
import java.net.URI;
import java.net.URL;

/** A device found on the network, described by the document at its descriptor URL. */
public class RemoteDevice extends Device {
	private final URL descriptorURL;

	public RemoteDevice(String udn, URL descriptorURL, String deviceType, DeviceDetails details, Icon[] icons, Service[] services) {
		super(udn, deviceType, details, icons, services);
		this.descriptorURL = descriptorURL;
	}

	/** Resolves a URI of the description (icon, control URL) against the descriptor URL. */
	public URL normalizeURI(URI relativeOrAbsoluteURI) {
		try {
			if (descriptorURL == null) {
				return relativeOrAbsoluteURI.toURL();
			}
			return new URL(descriptorURL, relativeOrAbsoluteURI.toString());
		} catch (MalformedURLException e) {
			throw new IllegalArgumentException(e);
		}
	}
}
