// Stand-in for the Cling UPnP stack 1.0 (org.teleal.cling / org.teleal.common, not served): in-process, called members only, no network.
package org.teleal.cling.transport.impl.apache;

/** Timeouts and retries of the HTTP client. */
public class StreamClientConfigurationImpl {
	public StreamClientConfigurationImpl() {
	}

	public int getConnectionTimeoutSeconds() {
		return 20;
	}

	public int getDataReadTimeoutSeconds() {
		return 60;
	}

	public int getRequestRetryCount() {
		return 0;
	}

	public boolean getStaleCheckingEnabled() {
		return false;
	}
}
