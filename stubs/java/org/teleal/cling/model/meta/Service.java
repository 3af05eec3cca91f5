// Stand-in for the Cling UPnP stack 1.0 (org.teleal.cling / org.teleal.common, not served): in-process, called members only, no network.
package org.teleal.cling.model.meta;

import org.teleal.cling.model.types.ServiceId;
import org.teleal.cling.model.types.ServiceType;
import org.teleal.cling.standin.Endpoint;

/** A service of a device: its type, id and actions, and where its control and event messages go. */
public class Service {
	private final ServiceType serviceType;
	private final ServiceId serviceId;
	private final Action[] actions;
	/**
	 * Cling's Service has no endpoint; its control and event messages go over HTTP.
	 */
	private final Endpoint endpoint;
	private Device device;

	public Service(ServiceType serviceType, ServiceId serviceId, Endpoint endpoint, Action... actions) {
		this.serviceType = serviceType;
		this.serviceId = serviceId;
		this.endpoint = endpoint;
		this.actions = actions;
		for (Action a : actions) {
			a.setService(this);
		}
	}

	void setDevice(Device device) {
		this.device = device;
	}

	public Device getDevice() {
		return device;
	}

	public ServiceType getServiceType() {
		return serviceType;
	}

	public ServiceId getServiceId() {
		return serviceId;
	}

	/** The receiver of this service's control and subscription messages. */
	public Endpoint getEndpoint() {
		return endpoint;
	}

	public Action[] getActions() {
		return actions;
	}

	/** The action of that name, or null. */
	public Action getAction(String name) {
		for (Action a : actions) {
			if (a.getName().equals(name)) {
				return a;
			}
		}
		return null;
	}

	@Override
	public String toString() {
		return "(Service) " + serviceType + " " + serviceId;
	}
}
