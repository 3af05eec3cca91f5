// Stand-in for the Cling UPnP stack 1.0 (org.teleal.cling / org.teleal.common, not served): in-process, called members only, no network.
package org.teleal.cling.model.action;

import org.teleal.cling.model.meta.ActionArgument;
import org.teleal.cling.model.types.UnsignedIntegerFourBytes;
import org.teleal.cling.model.types.UnsignedIntegerTwoBytes;

/** The value of one argument, converted to the Java type of the argument's UPnP datatype. */
public class ActionArgumentValue {
	private final ActionArgument argument;
	private final Object value;

	/** Throws IllegalArgumentException when the value does not fit the argument's datatype. */
	public ActionArgumentValue(ActionArgument argument, Object value) {
		this.argument = argument;
		try {
			this.value = value == null ? null : convert(argument.getDatatype(), value);
		} catch (RuntimeException e) {
			throw new IllegalArgumentException("Invalid value for " + argument.getName() + " (" + argument.getDatatype() + "): " + value, e);
		}
	}

	private static Object convert(String datatype, Object value) {
		String s = value.toString().trim();
		if ("ui4".equals(datatype)) {
			return value instanceof UnsignedIntegerFourBytes ? value
					: new UnsignedIntegerFourBytes(value instanceof Number ? ((Number) value).longValue() : Long.parseLong(s));
		} else if ("ui2".equals(datatype)) {
			return value instanceof UnsignedIntegerTwoBytes ? value
					: new UnsignedIntegerTwoBytes(value instanceof Number ? ((Number) value).longValue() : Long.parseLong(s));
		} else if ("i2".equals(datatype) || "i4".equals(datatype)) {
			long l = value instanceof Number ? ((Number) value).longValue() : Long.parseLong(s);
			long limit = "i2".equals(datatype) ? Short.MAX_VALUE : Integer.MAX_VALUE;
			if (l > limit || l < -limit - 1) {
				throw new NumberFormatException("out of range");
			}
			return Integer.valueOf((int) l);
		} else if ("boolean".equals(datatype)) {
			if (value instanceof Boolean) {
				return value;
			} else if ("1".equals(s) || "true".equalsIgnoreCase(s) || "yes".equalsIgnoreCase(s)) {
				return Boolean.TRUE;
			} else if ("0".equals(s) || "false".equalsIgnoreCase(s) || "no".equalsIgnoreCase(s)) {
				return Boolean.FALSE;
			}
			throw new IllegalArgumentException("not a boolean");
		}
		// Any other datatype stays a string here; Cling converts each to its own Java type, such
		// as Float for r4.
		return value.toString();
	}

	public ActionArgument getArgument() {
		return argument;
	}

	public String getDatatype() {
		return argument.getDatatype();
	}

	public Object getValue() {
		return value;
	}

	/** The value as the XML of a SOAP message writes it (booleans as 1 and 0). */
	@Override
	public String toString() {
		if (value instanceof Boolean) {
			return ((Boolean) value).booleanValue() ? "1" : "0";
		}
		return value == null ? "" : value.toString();
	}
}
