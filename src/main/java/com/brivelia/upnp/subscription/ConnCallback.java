/*
 * Has the same shape as the AV transport callback but logs under ConnSubscription. Lifecycle
 * events only log, and each event is parsed with the AV transport category, so only a
 * TransportState for the matching instance can reach the listener.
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

public class ConnCallback extends SubscriptionCallback {
	private static final String TAG = "ConnSubscription";
	private int mDeviceId;
	private int mInstanceId;
	/**
	 * A weak reference means a collected listener leaves get() returning null, and
	 * notifySubscriptionResult then skips the call.
	 */
	private WeakReference<SubscriptionResult> mCallback;

	public ConnCallback(int device, int instance, SubscriptionResult callback, Service service) {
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
		// Any exception from reading or parsing LastChange is swallowed inside parserSubscription.
		UpnpXmlParser.parserSubscription(mDeviceId, mInstanceId, mCallback.get(), UpnpXmlParser.EVENT_CATEGORY_AVT, subscription);
	}

	/**
	 * Missed events are ignored without logging.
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
