// Stand-in for the Cling UPnP stack 1.0 (org.teleal.cling / org.teleal.common, not served): in-process, called members only, no network.
package org.teleal.cling.android;

import android.net.ConnectivityManager;
import android.net.wifi.WifiManager;

import org.teleal.cling.UpnpServiceConfiguration;
import org.teleal.cling.protocol.ProtocolFactory;
import org.teleal.cling.transport.Router;

/** The router of a UPnP service on Android, which would follow Wi-Fi switching; in-process it has no interface to follow. */
public class AndroidWifiSwitchableRouter extends Router {
	protected final WifiManager wifiManager;
	protected final ConnectivityManager connectivityManager;

	public AndroidWifiSwitchableRouter(UpnpServiceConfiguration configuration, ProtocolFactory protocolFactory,
			WifiManager wifiManager, ConnectivityManager connectivityManager) {
		super(configuration, protocolFactory);
		this.wifiManager = wifiManager;
		this.connectivityManager = connectivityManager;
	}
}
