// Stand-in for the Cling UPnP stack 1.0 (org.teleal.cling / org.teleal.common, not served): in-process, called members only, no network.
package org.teleal.cling.protocol;

import org.teleal.cling.UpnpService;

/** Makes the protocols of a UPnP service; here it only ties the router to its service. */
public class ProtocolFactory {
	private final UpnpService upnpService;

	public ProtocolFactory(UpnpService upnpService) {
		this.upnpService = upnpService;
	}

	public UpnpService getUpnpService() {
		return upnpService;
	}
}
