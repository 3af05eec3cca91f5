// Stand-in for the Cling UPnP stack 1.0 (org.teleal.cling / org.teleal.common, not served): in-process, called members only, no network.
package org.teleal.cling.protocol;

import org.teleal.cling.UpnpService;

/** Makes the protocols of a UPnP service; in-process there are none to make. */
public class ProtocolFactory {
	/**
	 * The service is ignored; in Cling, ProtocolFactory is an interface.
	 */
	public ProtocolFactory(UpnpService upnpService) {
	}
}
