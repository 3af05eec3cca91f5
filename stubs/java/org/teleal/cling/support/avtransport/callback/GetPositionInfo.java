// Stand-in for the Cling UPnP stack 1.0 (org.teleal.cling / org.teleal.common, not served): in-process, called members only, no network.
package org.teleal.cling.support.avtransport.callback;

import org.teleal.cling.controlpoint.ActionCallback;
import org.teleal.cling.model.action.ActionInvocation;
import org.teleal.cling.model.meta.Service;
import org.teleal.cling.model.types.UnsignedIntegerFourBytes;
import org.teleal.cling.support.model.PositionInfo;

/** AVTransport GetPositionInfo; success hands the outputs on as a PositionInfo. */
public abstract class GetPositionInfo extends ActionCallback {
	public GetPositionInfo(UnsignedIntegerFourBytes instanceId, Service service) {
		super(new ActionInvocation(service.getAction("GetPositionInfo")));
		getActionInvocation().setInput("InstanceID", instanceId);
	}

	@Override
	public void success(ActionInvocation invocation) {
		received(invocation, new PositionInfo(
				String.valueOf(invocation.getOutput("TrackDuration")),
				String.valueOf(invocation.getOutput("RelTime"))));
	}

	public abstract void received(ActionInvocation invocation, PositionInfo positionInfo);
}
