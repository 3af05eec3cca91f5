// Stand-in for the Cling UPnP stack 1.0 (org.teleal.cling / org.teleal.common, not served): in-process, called members only, no network.
package org.teleal.cling.support.avtransport.callback;

import java.util.ArrayList;
import java.util.List;

import org.teleal.cling.controlpoint.ActionCallback;
import org.teleal.cling.model.action.ActionInvocation;
import org.teleal.cling.model.meta.Service;
import org.teleal.cling.model.types.UnsignedIntegerFourBytes;
import org.teleal.cling.support.model.TransportAction;

/** AVTransport GetCurrentTransportActions; success parses the "Actions" list (unknown names are skipped). */
public abstract class GetCurrentTransportActions extends ActionCallback {
	public GetCurrentTransportActions(UnsignedIntegerFourBytes instanceId, Service service) {
		super(new ActionInvocation(service.getAction("GetCurrentTransportActions")));
		getActionInvocation().setInput("InstanceID", instanceId);
	}

	@Override
	public void success(ActionInvocation invocation) {
		List<TransportAction> actions = new ArrayList<TransportAction>();
		for (String name : String.valueOf(invocation.getOutput("Actions")).split(",")) {
			for (TransportAction a : TransportAction.values()) {
				if (a.name().equals(name.trim())) {
					actions.add(a);
				}
			}
		}
		received(invocation, actions.toArray(new TransportAction[actions.size()]));
	}

	public abstract void received(ActionInvocation invocation, TransportAction[] actions);
}
