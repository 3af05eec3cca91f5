// Stand-in for the Cling UPnP stack 1.0 (org.teleal.cling / org.teleal.common, not served): in-process, called members only, no network.
package org.teleal.cling.support.avtransport.callback;

import org.teleal.cling.controlpoint.ActionCallback;
import org.teleal.cling.model.action.ActionInvocation;
import org.teleal.cling.model.meta.Service;
import org.teleal.cling.model.types.UnsignedIntegerFourBytes;

/** AVTransport Stop. */
public abstract class Stop extends ActionCallback {
	public Stop(UnsignedIntegerFourBytes instanceId, Service service) {
		super(new ActionInvocation(service.getAction("Stop")));
		getActionInvocation().setInput("InstanceID", instanceId);
	}

	@Override
	public void success(ActionInvocation invocation) {
	}
}
