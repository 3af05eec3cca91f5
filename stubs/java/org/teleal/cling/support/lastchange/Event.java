// Stand-in for the Cling UPnP stack 1.0 (org.teleal.cling / org.teleal.common, not served): in-process, called members only, no network.
package org.teleal.cling.support.lastchange;

import java.util.ArrayList;
import java.util.List;

import org.teleal.cling.model.types.UnsignedIntegerFourBytes;

/** A parsed LastChange event: the instances and their changed values. */
public class Event {
	private final List<InstanceID> instanceIDs = new ArrayList<InstanceID>();

	public List<InstanceID> getInstanceIDs() {
		return instanceIDs;
	}

	/** The value of that type in that instance, or null. */
	public EventedValue getEventedValue(UnsignedIntegerFourBytes id, Class<? extends EventedValue> type) {
		for (InstanceID instance : instanceIDs) {
			if (instance.getId().equals(id)) {
				for (EventedValue v : instance.getValues()) {
					if (type.isInstance(v)) {
						return v;
					}
				}
			}
		}
		return null;
	}
}
