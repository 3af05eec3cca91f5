// Stand-in for the Cling UPnP stack 1.0 (org.teleal.cling / org.teleal.common, not served): in-process, called members only, no network.
package org.teleal.cling.model.action;

import org.teleal.cling.model.types.ErrorCode;

/** A failed action: the UPnP error code and its description. */
public class ActionException extends Exception {
	private final int errorCode;

	public ActionException(int errorCode, String message) {
		super(message);
		this.errorCode = errorCode;
	}

	public ActionException(ErrorCode errorCode, String message) {
		this(errorCode.getCode(), message);
	}

	public ActionException(ErrorCode errorCode, String message, Throwable cause) {
		super(message, cause);
		this.errorCode = errorCode.getCode();
	}

	public int getErrorCode() {
		return errorCode;
	}
}
