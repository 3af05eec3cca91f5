// Stand-in for the Cling UPnP stack 1.0 (org.teleal.cling / org.teleal.common, not served): in-process, called members only, no network.
package org.teleal.cling.support.connectionmanager.callback;

import org.teleal.cling.controlpoint.ActionCallback;
import org.teleal.cling.model.action.ActionInvocation;
import org.teleal.cling.model.meta.Service;
import org.teleal.cling.support.model.ProtocolInfos;

/** ConnectionManager GetProtocolInfo (subclasses read the Sink and Source outputs in success). */
public abstract class GetProtocolInfo extends ActionCallback {
	public GetProtocolInfo(Service service) {
		super(new ActionInvocation(service.getAction("GetProtocolInfo")));
	}

	/**
	 * Unlike Cling, no success here parses Sink and Source into received.
	 */
	public abstract void received(ActionInvocation invocation, ProtocolInfos sinkProtocolInfos, ProtocolInfos sourceProtocolInfos);
}
