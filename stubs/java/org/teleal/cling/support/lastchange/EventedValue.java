// Stand-in for the Cling UPnP stack 1.0 (org.teleal.cling / org.teleal.common, not served): in-process, called members only, no network.
package org.teleal.cling.support.lastchange;

/**
 * One variable of a LastChange event. Subclasses are named as the XML element and have a public
 * constructor taking the element's attributes (Map of name to value, "val" among them).
 */
public abstract class EventedValue<V> {
	private final V value;

	protected EventedValue(V value) {
		this.value = value;
	}

	public V getValue() {
		return value;
	}

	@Override
	public String toString() {
		return getClass().getSimpleName() + "=" + value;
	}
}
