/*
 * Handles GENA events for a rendering-control subscription. Each event's current values are logged
 * and then parsed with the CTRL category, so volume and mute changes for the matching instance
 * reach the listener under DlnaDevice's volume and mute result categories. Other lifecycle
 * callbacks only log.
 */
package com.brivelia.upnp.subscription;

import com.brivelia.upnp.util.LogUtil;
import com.brivelia.upnp.util.UpnpXmlParser;

import java.lang.ref.WeakReference;

import org.teleal.cling.controlpoint.SubscriptionCallback;
import org.teleal.cling.model.gena.CancelReason;
import org.teleal.cling.model.gena.GENASubscription;
import org.teleal.cling.model.message.UpnpResponse;
import org.teleal.cling.model.meta.Service;

public class CtrlCallback extends SubscriptionCallback {
	private static final String TAG = "CtrlCallback";
	private int mDeviceId;
	private int mInstanceId;
	/**
	 * Weak, so this subscription never keeps the listener reachable; a cleared reference passes
	 * null and the result is dropped.
	 */
	private WeakReference<SubscriptionResult> mCallback;

	public CtrlCallback(int device, int instance, SubscriptionResult callback, Service service) {
		super(service);
		this.mDeviceId = device;
		this.mInstanceId = instance;
		this.mCallback = new WeakReference<SubscriptionResult>(callback);
	}

	@Override
	protected void ended(GENASubscription subscription,
			CancelReason reason, UpnpResponse response) {
		LogUtil.v(TAG, ">>>>>>> ended:" + subscription);
	}

	@Override
	protected void established(GENASubscription subscription) {
		LogUtil.v(TAG, ">>>>>>> established:" + subscription);
	}

	@Override
	protected void eventReceived(GENASubscription subscription) {
		// Logs the whole current-values map before parsing, so the raw LastChange is visible even
		// when parsing later fails.
		LogUtil.v(TAG, ">>>>>>> received:" + subscription.getCurrentValues());
		UpnpXmlParser.parserSubscription(mDeviceId, mInstanceId, mCallback.get(), UpnpXmlParser.EVENT_CATEGORY_CTRL, subscription);
	}

	@Override
	protected void eventsMissed(GENASubscription subscription,
			int numberOfMissedEvents) {
	}

	@Override
	protected void failed(GENASubscription subscription,
			UpnpResponse responseStatus,
			Exception exception,
			String defaultMsg) {
		LogUtil.v(TAG, ">>>>>>> failed:" + defaultMsg);
	}
}
