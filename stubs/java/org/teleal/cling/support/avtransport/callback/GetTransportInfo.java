// Stand-in for the Cling UPnP stack 1.0 (org.teleal.cling / org.teleal.common, not served): in-process, called members only, no network.
package org.teleal.cling.support.avtransport.callback;

import org.teleal.cling.controlpoint.ActionCallback;
import org.teleal.cling.model.action.ActionException;
import org.teleal.cling.model.action.ActionInvocation;
import org.teleal.cling.model.meta.Service;
import org.teleal.cling.model.types.ErrorCode;
import org.teleal.cling.model.types.UnsignedIntegerFourBytes;
import org.teleal.cling.support.model.TransportInfo;
import org.teleal.cling.support.model.TransportState;
import org.teleal.cling.support.model.TransportStatus;

/** AVTransport GetTransportInfo; success hands the outputs on as a TransportInfo. */
public abstract class GetTransportInfo extends ActionCallback {
	public GetTransportInfo(UnsignedIntegerFourBytes instanceId, Service service) {
		super(new ActionInvocation(service.getAction("GetTransportInfo")));
		getActionInvocation().setInput("InstanceID", instanceId);
	}

	@Override
	public void success(ActionInvocation invocation) {
		TransportInfo info;
		try {
			// An unknown state or status fails the call here, where Cling maps it to CUSTOM.
			info = new TransportInfo(
					TransportState.valueOf(invocation.getOutput("CurrentTransportState").toString()),
					TransportStatus.valueOf(invocation.getOutput("CurrentTransportStatus").toString()),
					invocation.getOutput("CurrentSpeed").toString());
		} catch (RuntimeException e) {
			invocation.setFailure(new ActionException(ErrorCode.ACTION_FAILED, "Can't parse TransportInfo response: " + e, e));
			failure(invocation, null);
			return;
		}
		received(invocation, info);
	}

	public abstract void received(ActionInvocation invocation, TransportInfo transportInfo);
}
