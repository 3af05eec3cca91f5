// Stand-in for the Cling UPnP stack 1.0 (org.teleal.cling / org.teleal.common, not served): in-process, called members only, no network.
package org.teleal.cling.registry;

import java.util.ArrayList;
import java.util.Collection;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.CopyOnWriteArrayList;

import org.teleal.cling.UpnpServiceConfiguration;
import org.teleal.cling.model.meta.Device;
import org.teleal.cling.model.meta.RemoteDevice;
import org.teleal.cling.model.types.ServiceType;

/**
 * The devices known to a UPnP service, by UDN, and the listeners told of them. While paused,
 * announcements are held and applied on resume.
 */
public class Registry {
	private final UpnpServiceConfiguration configuration;
	private final Map<String, Device> devices = new LinkedHashMap<String, Device>();
	private final List<RegistryListener> listeners = new CopyOnWriteArrayList<RegistryListener>();
	private final List<RemoteDevice> held = new ArrayList<RemoteDevice>();
	private boolean paused;

	public Registry(UpnpServiceConfiguration configuration) {
		this.configuration = configuration;
	}

	public void addListener(RegistryListener listener) {
		if (!listeners.contains(listener)) {
			listeners.add(listener);
		}
	}

	public void removeListener(RegistryListener listener) {
		listeners.remove(listener);
	}

	public synchronized Collection<Device> getDevices() {
		return new ArrayList<Device>(devices.values());
	}

	/** The devices with a service of that type. */
	public synchronized Collection<Device> getDevices(ServiceType serviceType) {
		List<Device> list = new ArrayList<Device>();
		for (Device d : devices.values()) {
			if (d.findServices(serviceType).length > 0) {
				list.add(d);
			}
		}
		return list;
	}

	/** A described remote device announced itself (alive or search answer). */
	public void addDevice(RemoteDevice device) {
		synchronized (this) {
			if (paused) {
				held.add(device);
				return;
			}
			if (devices.containsKey(device.getUdn()) || !isWanted(device)) {
				return;
			}
			devices.put(device.getUdn(), device);
		}
		// Listeners run on the calling thread, after the lock is released; Cling hands each call
		// to its registry listener executor.
		for (RegistryListener l : listeners) {
			l.deviceAdded(this, device);
		}
	}

	private boolean isWanted(Device device) {
		ServiceType[] exclusive = configuration == null ? null : configuration.getExclusiveServiceTypes();
		if (exclusive == null || exclusive.length == 0) {
			return true;
		}
		for (ServiceType t : exclusive) {
			if (device.findServices(t).length > 0) {
				return true;
			}
		}
		return false;
	}

	public synchronized void pause() {
		paused = true;
	}

	/** Applies the announcements held while paused. */
	public void resume() {
		List<RemoteDevice> todo;
		synchronized (this) {
			if (!paused) {
				return;
			}
			paused = false;
			todo = new ArrayList<RemoteDevice>(held);
			held.clear();
		}
		for (RemoteDevice device : todo) {
			addDevice(device);
		}
	}

	public void shutdown() {
		for (RegistryListener l : listeners) {
			l.beforeShutdown(this);
		}
		listeners.clear();
		synchronized (this) {
			devices.clear();
			held.clear();
		}
	}
}
