// Stand-in for the Cling UPnP stack 1.0 (org.teleal.cling / org.teleal.common, not served): in-process, called members only, no network.
package org.teleal.cling;

import org.teleal.cling.model.types.ServiceType;
import org.teleal.cling.transport.spi.StreamClient;

/** Settings of a UPnP stack. */
public interface UpnpServiceConfiguration {
	/** The HTTP client for control and description messages. */
	StreamClient createStreamClient();

	/** Only devices with one of these service types are registered; null or empty: all devices. */
	ServiceType[] getExclusiveServiceTypes();

	int getRegistryMaintenanceIntervalMillis();
}
