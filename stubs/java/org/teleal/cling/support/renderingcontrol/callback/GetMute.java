// Stand-in for the Cling UPnP stack 1.0 (org.teleal.cling / org.teleal.common, not served): in-process, called members only, no network.
package org.teleal.cling.support.renderingcontrol.callback;

import org.teleal.cling.controlpoint.ActionCallback;
import org.teleal.cling.model.action.ActionInvocation;
import org.teleal.cling.model.meta.Service;
import org.teleal.cling.model.types.UnsignedIntegerFourBytes;
import org.teleal.cling.support.model.Channel;

/** RenderingControl GetMute of the Master channel. */
public abstract class GetMute extends ActionCallback {
	public GetMute(UnsignedIntegerFourBytes instanceId, Service service) {
		super(new ActionInvocation(service.getAction("GetMute")));
		getActionInvocation().setInput("InstanceID", instanceId);
		getActionInvocation().setInput("Channel", Channel.Master.toString());
	}

	@Override
	public void success(ActionInvocation invocation) {
		received(invocation, ((Boolean) invocation.getOutput("CurrentMute").getValue()).booleanValue());
	}

	public abstract void received(ActionInvocation invocation, boolean currentMute);
}
