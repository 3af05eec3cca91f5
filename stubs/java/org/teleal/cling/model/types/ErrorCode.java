// Stand-in for the Cling UPnP stack 1.0 (org.teleal.cling / org.teleal.common, not served): in-process, called members only, no network.
package org.teleal.cling.model.types;

/** UPnP control error codes (UDA 1.0, 3.2.2). */
public enum ErrorCode {
	INVALID_ACTION(401, "Invalid Action"),
	INVALID_ARGS(402, "Invalid Args"),
	ACTION_FAILED(501, "Action Failed"),
	ARGUMENT_VALUE_OUT_OF_RANGE(601, "Argument Value Out of Range");

	private final int code;
	private final String description;

	ErrorCode(int code, String description) {
		this.code = code;
		this.description = description;
	}

	public int getCode() {
		return code;
	}

	public String getDescription() {
		return description;
	}
}
