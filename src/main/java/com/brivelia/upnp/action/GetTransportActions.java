/*
 * Runs the AVTransport GetCurrentTransportActions action for one instance ID and reports to an
 * ActionResult under action ID 12 with the stored device ID. received passes the TransportAction
 * array with success true, and failure passes the message string with success false. success only
 * defers to the parent, which parses the response and then calls received or failure. The listener
 * is held weakly, so results for a collected listener are dropped.
 */
package com.brivelia.upnp.action;

import com.brivelia.upnp.UpnpManager;

import java.lang.ref.WeakReference;

import org.teleal.cling.model.action.ActionInvocation;
import org.teleal.cling.model.message.UpnpResponse;
import org.teleal.cling.model.meta.Service;
import org.teleal.cling.model.types.UnsignedIntegerFourBytes;
import org.teleal.cling.support.avtransport.callback.GetCurrentTransportActions;
import org.teleal.cling.support.model.TransportAction;

/**
 * 获取传输动作命令.
 */
public class GetTransportActions extends GetCurrentTransportActions {
	 /**设备ID*/
	private int mDeviceId;
	/**回调弱引用*/
	private WeakReference<ActionResult> mCallback;

	/**
	 * 回调接口激活.
	 * @param deviceId 设备ID
	 * @param instanceId 实例ID
	 * @param callback 回调接口
	 * @param service Service接口
	 */
	public GetTransportActions(int deviceId, int instanceId, ActionResult callback, Service service) {
		super(new UnsignedIntegerFourBytes(instanceId), service);
		mDeviceId = deviceId;
		// Weak reference: a null from get later makes notifyActionResult skip the report.
		mCallback = new WeakReference<ActionResult>(callback);
	}

	/* (non-Javadoc)
	 * @see org.teleal.cling.support.avtransport.callback.GetCurrentTransportActions#failure(org.teleal.cling.model.action.ActionInvocation, org.teleal.cling.model.message.UpnpResponse, java.lang.String)
	 */
	@Override
	public void failure(ActionInvocation invocation, UpnpResponse operation, String defaultMsg) {
		UpnpManager.notifyActionResult(mDeviceId, mCallback.get(), 12, false, defaultMsg);
	}

	/* (non-Javadoc)
	 * @see org.teleal.cling.support.avtransport.callback.GetCurrentTransportActions#received(org.teleal.cling.model.action.ActionInvocation, org.teleal.cling.support.model.TransportAction[])
	 */
	@Override
	public void received(ActionInvocation actionInvocation, TransportAction[] actions) {
		// The array can be turned into ordinals with UpnpManager.getTransportActsId.
		UpnpManager.notifyActionResult(mDeviceId, mCallback.get(), 12, true, actions);
	}

	/* (non-Javadoc)
	 * @see org.teleal.cling.support.avtransport.callback.GetCurrentTransportActions#success(org.teleal.cling.model.action.ActionInvocation)
	 */
	@Override
	public void success(ActionInvocation invocation) {
		super.success(invocation);
	}

}
