// Stand-in for the Cling UPnP stack 1.0 (org.teleal.cling / org.teleal.common, not served): in-process, called members only, no network.
package org.teleal.cling.transport;

import org.teleal.cling.UpnpServiceConfiguration;
import org.teleal.cling.protocol.ProtocolFactory;
import org.teleal.cling.transport.spi.StreamClient;

/**
 * The network side of a UPnP service. In-process there are no sockets to open: it keeps the
 * stream client the configuration makes, until shutdown.
 */
public class Router {
	private final UpnpServiceConfiguration configuration;
	private final ProtocolFactory protocolFactory;
	private StreamClient streamClient;

	public Router(UpnpServiceConfiguration configuration, ProtocolFactory protocolFactory) {
		this.configuration = configuration;
		this.protocolFactory = protocolFactory;
		streamClient = configuration.createStreamClient();
	}

	public UpnpServiceConfiguration getConfiguration() {
		return configuration;
	}

	public ProtocolFactory getProtocolFactory() {
		return protocolFactory;
	}

	public synchronized StreamClient getStreamClient() {
		return streamClient;
	}

	public synchronized void shutdown() {
		streamClient = null;
	}
}
