// Stand-in for the Cling UPnP stack 1.0 (org.teleal.cling / org.teleal.common, not served): in-process, called members only, no network.
package org.teleal.cling.model.types;

/** UPnP unsigned integer datatype, 0 to 4294967295L. */
public final class UnsignedIntegerFourBytes extends UnsignedVariableInteger {
	public UnsignedIntegerFourBytes(long value) {
		super(value, 4294967295L);
	}

	public UnsignedIntegerFourBytes(String value) {
		this(Long.parseLong(value.trim()));
	}
}
