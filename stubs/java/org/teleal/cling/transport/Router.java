// Stand-in for the Cling UPnP stack 1.0 (org.teleal.cling / org.teleal.common, not served): in-process, called members only, no network.
package org.teleal.cling.transport;

import org.teleal.cling.UpnpServiceConfiguration;
import org.teleal.cling.protocol.ProtocolFactory;

/** The network side of a UPnP service. In-process there are no sockets to open or close. */
public class Router {
	public Router(UpnpServiceConfiguration configuration, ProtocolFactory protocolFactory) {
	}

	public void shutdown() {
	}
}
