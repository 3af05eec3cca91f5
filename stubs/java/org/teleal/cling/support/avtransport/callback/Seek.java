// Stand-in for the Cling UPnP stack 1.0 (org.teleal.cling / org.teleal.common, not served): in-process, called members only, no network.
package org.teleal.cling.support.avtransport.callback;

import org.teleal.cling.controlpoint.ActionCallback;
import org.teleal.cling.model.action.ActionInvocation;
import org.teleal.cling.model.meta.Service;
import org.teleal.cling.model.types.UnsignedIntegerFourBytes;
import org.teleal.cling.support.model.SeekMode;

/** AVTransport Seek to a target in the given unit. */
public abstract class Seek extends ActionCallback {
	public Seek(UnsignedIntegerFourBytes instanceId, Service service, SeekMode mode, String target) {
		super(new ActionInvocation(service.getAction("Seek")));
		getActionInvocation().setInput("InstanceID", instanceId);
		getActionInvocation().setInput("Unit", mode.name());
		getActionInvocation().setInput("Target", target);
	}

	@Override
	public void success(ActionInvocation invocation) {
	}
}
