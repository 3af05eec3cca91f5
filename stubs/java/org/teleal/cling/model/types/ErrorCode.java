// Stand-in for the Cling UPnP stack 1.0 (org.teleal.cling / org.teleal.common, not served): in-process, called members only, no network.
package org.teleal.cling.model.types;

/** UPnP control error codes (UDA 1.0, 3.2.2). */
public enum ErrorCode {
	/**
	 * Cling defines more codes, each with a description.
	 */
	INVALID_ACTION(401),
	INVALID_ARGS(402),
	ACTION_FAILED(501),
	ARGUMENT_VALUE_OUT_OF_RANGE(601);

	private final int code;

	ErrorCode(int code) {
		this.code = code;
	}

	public int getCode() {
		return code;
	}
}
