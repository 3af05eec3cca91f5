/*
 * Receives GENA events from a Cling subscription and hands the LastChange payload to UpnpXmlParser
 * under the AV transport category, so any TransportState for this device and instance reaches the
 * listener. The other lifecycle callbacks only log under the AVTSubscription tag.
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

public class ActCallback extends SubscriptionCallback {
	private static final String TAG = "AVTSubscription";
	private int mDeviceId;
	private int mInstanceId;
	/**
	 * Held weakly so the subscription does not keep the listener alive; once it is collected,
	 * get() yields null and notifySubscriptionResult drops the result.
	 */
	private WeakReference<SubscriptionResult> mCallback;

	public ActCallback(int device, int instance, SubscriptionResult callback, Service service) {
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
		// Parse failures are caught inside parserSubscription, so no exception propagates back
		// into Cling from here.
		UpnpXmlParser.parserSubscription(mDeviceId, mInstanceId, mCallback.get(), UpnpXmlParser.EVENT_CATEGORY_AVT, subscription);
	}

	/**
	 * Empty, so a gap in the event sequence is neither logged nor reported.
	 */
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
