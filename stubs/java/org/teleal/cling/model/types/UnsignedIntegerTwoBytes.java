// Stand-in for the Cling UPnP stack 1.0 (org.teleal.cling / org.teleal.common, not served): in-process, called members only, no network.
package org.teleal.cling.model.types;

/** UPnP unsigned integer datatype, 0 to 65535L. */
public final class UnsignedIntegerTwoBytes {
	private final Long value;

	public UnsignedIntegerTwoBytes(long value) {
		if (value < 0 || value > 65535L) {
			throw new NumberFormatException("Value out of range: " + value);
		}
		this.value = Long.valueOf(value);
	}

	public UnsignedIntegerTwoBytes(String value) {
		this(Long.parseLong(value.trim()));
	}

	public Long getValue() {
		return value;
	}

	@Override
	public boolean equals(Object o) {
		return o instanceof UnsignedIntegerTwoBytes && ((UnsignedIntegerTwoBytes) o).value.equals(value);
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
