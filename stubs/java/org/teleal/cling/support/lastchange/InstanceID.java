// Stand-in for the Cling UPnP stack 1.0 (org.teleal.cling / org.teleal.common, not served): in-process, called members only, no network.
package org.teleal.cling.support.lastchange;

import java.util.ArrayList;
import java.util.List;

import org.teleal.cling.model.types.UnsignedIntegerFourBytes;

/** The values of one instance in a LastChange event. */
public class InstanceID {
	private final UnsignedIntegerFourBytes id;
	private final List<EventedValue> values = new ArrayList<EventedValue>();

	public InstanceID(UnsignedIntegerFourBytes id) {
		this.id = id;
	}

	public UnsignedIntegerFourBytes getId() {
		return id;
	}

	public List<EventedValue> getValues() {
		return values;
	}
}
