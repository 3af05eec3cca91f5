// Stand-in for the Cling UPnP stack 1.0 (org.teleal.cling / org.teleal.common, not served): in-process, called members only, no network.
package org.teleal.cling.controlpoint;

import org.teleal.cling.model.action.ActionException;
import org.teleal.cling.model.action.ActionInvocation;
import org.teleal.cling.model.message.UpnpResponse;
import org.teleal.cling.model.types.ErrorCode;

/**
 * Sends its invocation to the action's service when run (ControlPoint.execute), then calls success
 * or failure. The same callback may be run again; each run starts from fresh outputs.
 */
public abstract class ActionCallback implements Runnable {
	private final ActionInvocation actionInvocation;

	protected ActionCallback(ActionInvocation actionInvocation) {
		this.actionInvocation = actionInvocation;
	}

	public ActionInvocation getActionInvocation() {
		return actionInvocation;
	}

	@Override
	public void run() {
		ActionInvocation invocation = actionInvocation;
		invocation.clearResult();
		try {
			invocation.getAction().getService().getEndpoint().invoke(invocation);
		} catch (ActionException e) {
			invocation.setFailure(e);
		} catch (RuntimeException e) {
			invocation.setFailure(new ActionException(ErrorCode.ACTION_FAILED, String.valueOf(e), e));
		}
		if (invocation.getFailure() == null) {
			success(invocation);
		} else {
			failure(invocation, null);
		}
	}

	public abstract void success(ActionInvocation invocation);

	/** Builds the default message from the invocation's failure and calls the three-argument form. */
	protected void failure(ActionInvocation invocation, UpnpResponse operation) {
		ActionException e = invocation.getFailure();
		String msg = "Error: " + (e == null ? "unknown" : e.getMessage() + " (" + e.getErrorCode() + ")");
		failure(invocation, operation, msg);
	}

	public abstract void failure(ActionInvocation invocation, UpnpResponse operation, String defaultMsg);

	@Override
	public String toString() {
		return "(ActionCallback) " + actionInvocation;
	}
}
