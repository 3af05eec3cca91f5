// Stand-in for the Cling UPnP stack 1.0 (org.teleal.cling / org.teleal.common, not served): in-process, called members only, no network.
package org.teleal.cling.model.types;

/** UPnP unsigned integer datatype, 0 to 65535L. */
public final class UnsignedIntegerTwoBytes extends UnsignedVariableInteger {
	public UnsignedIntegerTwoBytes(long value) {
		super(value, 65535L);
	}

	public UnsignedIntegerTwoBytes(String value) {
		this(Long.parseLong(value.trim()));
	}
}
