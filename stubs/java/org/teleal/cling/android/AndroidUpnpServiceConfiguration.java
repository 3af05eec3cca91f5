// Stand-in for the Cling UPnP stack 1.0 (org.teleal.cling / org.teleal.common, not served): in-process, called members only, no network.
package org.teleal.cling.android;

import android.net.wifi.WifiManager;

import org.teleal.cling.UpnpServiceConfiguration;
import org.teleal.cling.model.types.ServiceType;
import org.teleal.cling.transport.impl.apache.StreamClientConfigurationImpl;
import org.teleal.cling.transport.impl.apache.StreamClientImpl;
import org.teleal.cling.transport.spi.StreamClient;

/** The configuration of a UPnP service on Android. */
public class AndroidUpnpServiceConfiguration implements UpnpServiceConfiguration {
	protected final WifiManager wifiManager;

	public AndroidUpnpServiceConfiguration(WifiManager wifiManager) {
		this.wifiManager = wifiManager;
	}

	@Override
	public StreamClient createStreamClient() {
		return new StreamClientImpl(new StreamClientConfigurationImpl());
	}

	@Override
	public ServiceType[] getExclusiveServiceTypes() {
		return null;
	}

	@Override
	public int getRegistryMaintenanceIntervalMillis() {
		// 1000 ms here; Cling's Android configuration runs registry maintenance every 3000 ms.
		return 1000;
	}
}
