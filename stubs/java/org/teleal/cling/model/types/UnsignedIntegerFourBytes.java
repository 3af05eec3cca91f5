// Stand-in for the Cling UPnP stack 1.0 (org.teleal.cling / org.teleal.common, not served): in-process, called members only, no network.
package org.teleal.cling.model.types;

/** UPnP unsigned integer datatype, 0 to 4294967295L. */
public final class UnsignedIntegerFourBytes {
	private final Long value;

	public UnsignedIntegerFourBytes(long value) {
		if (value < 0 || value > 4294967295L) {
			throw new NumberFormatException("Value out of range: " + value);
		}
		this.value = Long.valueOf(value);
	}

	public UnsignedIntegerFourBytes(String value) {
		this(Long.parseLong(value.trim()));
	}

	public Long getValue() {
		return value;
	}

	@Override
	public boolean equals(Object o) {
		return o instanceof UnsignedIntegerFourBytes && ((UnsignedIntegerFourBytes) o).value.equals(value);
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
