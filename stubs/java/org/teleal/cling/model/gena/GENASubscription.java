// Stand-in for the Cling UPnP stack 1.0 (org.teleal.cling / org.teleal.common, not served): in-process, called members only, no network.
package org.teleal.cling.model.gena;

import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.UUID;

import org.teleal.cling.model.meta.Service;

/**
 * A GENA subscription to a service's events. The service queues its changed LastChange entries
 * here; they are sent together as one LastChange (moderated, UDA 1.0 4.3) when the subscriber's
 * control point is idle, and getCurrentValues() then holds the variables of the last event.
 */
public class GENASubscription {
	private final Service service;
	private final Runnable onPending;
	private final String subscriptionId = "uuid:" + UUID.randomUUID();
	private final Map<String, Object> currentValues = new HashMap<String, Object>();
	private final Map<String, String> pending = new LinkedHashMap<String, String>();
	private String lastChangeNamespace;
	private long currentSequence = -1;

	/** onPending: told whenever an event waits to be sent (may be null). */
	public GENASubscription(Service service, Runnable onPending) {
		this.service = service;
		this.onPending = onPending;
	}

	public Service getService() {
		return service;
	}

	public Map<String, Object> getCurrentValues() {
		return currentValues;
	}

	/** Queues one changed entry of the LastChange (key: variable and channel; element: its XML). */
	public void lastChange(String namespace, String key, String element) {
		synchronized (pending) {
			lastChangeNamespace = namespace;
			pending.put(key, element);
		}
		if (onPending != null) {
			onPending.run();
		}
	}

	/**
	 * Takes the queued entries as the next event: sets LastChange in the current values, counts the
	 * sequence, and returns true; false when nothing is queued.
	 */
	public boolean takeEvent() {
		StringBuilder xml = new StringBuilder();
		synchronized (pending) {
			if (pending.isEmpty()) {
				return false;
			}
			xml.append("<Event xmlns=\"").append(lastChangeNamespace).append("\"><InstanceID val=\"0\">");
			for (String element : pending.values()) {
				xml.append(element);
			}
			xml.append("</InstanceID></Event>");
			pending.clear();
		}
		// Cling keeps StateVariableValue objects in this map; here LastChange is stored as a plain
		// String.
		currentValues.put("LastChange", xml.toString());
		currentSequence++;
		return true;
	}

	@Override
	public String toString() {
		return "(GENASubscription, SID: " + subscriptionId + ", SEQUENCE: " + currentSequence + ") " + service;
	}
}
