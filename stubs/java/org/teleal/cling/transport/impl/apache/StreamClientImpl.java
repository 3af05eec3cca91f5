// Stand-in for the Cling UPnP stack 1.0 (org.teleal.cling / org.teleal.common, not served): in-process, called members only, no network.
package org.teleal.cling.transport.impl.apache;

import org.teleal.cling.transport.spi.StreamClient;

/** The HTTP client with its configuration (in-process, it sends nothing). */
public class StreamClientImpl implements StreamClient {
	public StreamClientImpl(StreamClientConfigurationImpl configuration) {
	}
}
