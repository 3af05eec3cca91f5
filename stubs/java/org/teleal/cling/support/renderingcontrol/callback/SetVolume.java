// Stand-in for the Cling UPnP stack 1.0 (org.teleal.cling / org.teleal.common, not served): in-process, called members only, no network.
package org.teleal.cling.support.renderingcontrol.callback;

import org.teleal.cling.controlpoint.ActionCallback;
import org.teleal.cling.model.action.ActionInvocation;
import org.teleal.cling.model.meta.Service;
import org.teleal.cling.model.types.UnsignedIntegerFourBytes;
import org.teleal.cling.model.types.UnsignedIntegerTwoBytes;
import org.teleal.cling.support.model.Channel;

/** RenderingControl SetVolume of the Master channel. */
public abstract class SetVolume extends ActionCallback {
	public SetVolume(UnsignedIntegerFourBytes instanceId, Service service, long newVolume) {
		super(new ActionInvocation(service.getAction("SetVolume")));
		getActionInvocation().setInput("InstanceID", instanceId);
		getActionInvocation().setInput("Channel", Channel.Master.toString());
		getActionInvocation().setInput("DesiredVolume", new UnsignedIntegerTwoBytes(newVolume));
	}

	@Override
	public void success(ActionInvocation invocation) {
	}
}
