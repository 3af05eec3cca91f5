// Stand-in for the Cling UPnP stack 1.0 (org.teleal.cling / org.teleal.common, not served): in-process, called members only, no network.
package org.teleal.cling.model.meta;

/** An argument of an action as the service description (SCPD) lists it. */
public class ActionArgument {
	private final String name;
	private final String relatedStateVariableName;
	private final String datatype;
	private final boolean input;

	/** datatype: the UPnP name (string, boolean, ui2, ui4, i2, i4). */
	public ActionArgument(String name, String relatedStateVariableName, String datatype, boolean input) {
		this.name = name;
		this.relatedStateVariableName = relatedStateVariableName;
		this.datatype = datatype;
		this.input = input;
	}

	public String getName() {
		return name;
	}

	public String getRelatedStateVariableName() {
		return relatedStateVariableName;
	}

	/**
	 * This is a UPnP datatype name here; Cling returns a Datatype object.
	 */
	public String getDatatype() {
		return datatype;
	}

	public boolean isInput() {
		return input;
	}
}
