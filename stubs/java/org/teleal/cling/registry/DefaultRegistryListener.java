// Stand-in for the Cling UPnP stack 1.0 (org.teleal.cling / org.teleal.common, not served): in-process, called members only, no network.
package org.teleal.cling.registry;

import org.teleal.cling.model.meta.Device;

/** A listener that does nothing; subclasses pick the events they want. */
public class DefaultRegistryListener implements RegistryListener {
	public DefaultRegistryListener() {
	}

	@Override
	public void deviceAdded(Registry registry, Device device) {
	}

	@Override
	public void deviceRemoved(Registry registry, Device device) {
	}

	@Override
	public void beforeShutdown(Registry registry) {
	}
}
