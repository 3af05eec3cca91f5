// Stand-in for the Cling UPnP stack 1.0 (org.teleal.cling / org.teleal.common, not served): in-process, called members only, no network.
package org.teleal.cling;

import org.teleal.cling.controlpoint.ControlPoint;
import org.teleal.cling.registry.Registry;

/** A UPnP stack: its control point and its registry of known devices. */
public interface UpnpService {
	ControlPoint getControlPoint();

	Registry getRegistry();

	void shutdown();
}
