// Stand-in for the Cling UPnP stack 1.0 (org.teleal.cling / org.teleal.common, not served): in-process, called members only, no network.
package org.teleal.cling.support.renderingcontrol.callback;

import org.teleal.cling.controlpoint.ActionCallback;
import org.teleal.cling.model.action.ActionInvocation;
import org.teleal.cling.model.meta.Service;
import org.teleal.cling.model.types.UnsignedIntegerFourBytes;
import org.teleal.cling.support.model.Channel;

/** RenderingControl SetMute of the Master channel. */
public abstract class SetMute extends ActionCallback {
	public SetMute(UnsignedIntegerFourBytes instanceId, Service service, boolean desiredMute) {
		super(new ActionInvocation(service.getAction("SetMute")));
		getActionInvocation().setInput("InstanceID", instanceId);
		getActionInvocation().setInput("Channel", Channel.Master.toString());
		getActionInvocation().setInput("DesiredMute", Boolean.valueOf(desiredMute));
	}

	@Override
	public void success(ActionInvocation invocation) {
	}
}
