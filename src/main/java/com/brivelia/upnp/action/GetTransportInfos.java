/*
 * Runs the AVTransport GetTransportInfo action for one instance ID and reports to an ActionResult
 * under action ID 11, tagged with the stored device ID. Success delivers the parsed TransportInfo,
 * and failure delivers the message string with success false. The listener sits behind a weak
 * reference, so results that arrive after it is collected are dropped.
 */
package com.brivelia.upnp.action;

import com.brivelia.upnp.UpnpManager;

import java.lang.ref.WeakReference;

import org.teleal.cling.model.action.ActionInvocation;
import org.teleal.cling.model.message.UpnpResponse;
import org.teleal.cling.model.meta.Service;
import org.teleal.cling.model.types.UnsignedIntegerFourBytes;
import org.teleal.cling.support.avtransport.callback.GetTransportInfo;
import org.teleal.cling.support.model.TransportInfo;

/**
 * 获取传输信息动作. 
 */
public class GetTransportInfos extends GetTransportInfo {

	/**设备ID*/
	private int mDeviceId;
	/**回调接口弱引用*/
	private WeakReference<ActionResult> mCallback;

	/**
	 * 回调接口激活.
	 *
	 * @param deviceId the deviceId
	 * @param instanceId the instanceId
	 * @param callback 回调接口
	 * @param service 实现Service接口
	 */
	public GetTransportInfos(int deviceId, int instanceId, ActionResult callback, Service service) {
		super(new UnsignedIntegerFourBytes(instanceId), service);
		mDeviceId = deviceId;
		mCallback = new WeakReference<ActionResult>(callback);
	}

	/* (non-Javadoc)
	 * @see org.teleal.cling.support.avtransport.callback.GetTransportInfo#failure(org.teleal.cling.model.action.ActionInvocation, org.teleal.cling.model.message.UpnpResponse, java.lang.String)
	 */
	@Override
	public void failure(ActionInvocation invocation, UpnpResponse operation, String defaultMsg) {
		UpnpManager.notifyActionResult(mDeviceId, mCallback.get(), 11, false, defaultMsg);
	}

	/* (non-Javadoc)
	 * @see org.teleal.cling.support.avtransport.callback.GetTransportInfo#received(org.teleal.cling.model.action.ActionInvocation, org.teleal.cling.support.model.TransportInfo)
	 */
	@Override
	public void received(ActionInvocation actionInvocation, TransportInfo transportInfo) {
		// Both outcomes use action ID 11, so a listener tells them apart only by the success flag
		// and the type of result.
		UpnpManager.notifyActionResult(mDeviceId, mCallback.get(), 11, true, transportInfo);
	}

}
