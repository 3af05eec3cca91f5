// Stand-in for the Cling UPnP stack 1.0 (org.teleal.cling / org.teleal.common, not served): in-process, called members only, no network.
package org.teleal.cling.model.types;

/** UPnP unsigned integer datatypes: a value from 0 to the type's maximum. */
public abstract class UnsignedVariableInteger {
	private final Long value;

	protected UnsignedVariableInteger(long value, long max) {
		if (value < 0 || value > max) {
			throw new NumberFormatException("Value out of range: " + value);
		}
		this.value = Long.valueOf(value);
	}

	public Long getValue() {
		return value;
	}

	@Override
	public boolean equals(Object o) {
		return o != null && o.getClass() == getClass() && ((UnsignedVariableInteger) o).value.equals(value);
	}

	@Override
	public int hashCode() {
		return value.hashCode();
	}

	@Override
	public String toString() {
		return value.toString();
	}
}
