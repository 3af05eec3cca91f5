// Stand-in for the Cling UPnP stack 1.0 (org.teleal.cling / org.teleal.common, not served): in-process, called members only, no network.
package org.teleal.cling.registry;

import org.teleal.cling.model.meta.Device;

/** Told of devices the registry learns and loses. */
public interface RegistryListener {
	/**
	 * In Cling these methods belong to DefaultRegistryListener; the interface has remote and local
	 * callbacks instead.
	 */
	void deviceAdded(Registry registry, Device device);

	void deviceRemoved(Registry registry, Device device);

	void beforeShutdown(Registry registry);
}
