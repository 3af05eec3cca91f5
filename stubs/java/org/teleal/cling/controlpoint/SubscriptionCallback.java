// Stand-in for the Cling UPnP stack 1.0 (org.teleal.cling / org.teleal.common, not served): in-process, called members only, no network.
package org.teleal.cling.controlpoint;

import org.teleal.cling.model.gena.CancelReason;
import org.teleal.cling.model.gena.GENASubscription;
import org.teleal.cling.model.message.UpnpResponse;
import org.teleal.cling.model.meta.Service;

/**
 * Subscribes to a service's events when run (ControlPoint.execute); events then arrive through
 * eventReceived on the control point's thread, the first one with all evented variables, until
 * end() is called.
 */
public abstract class SubscriptionCallback implements Runnable {
	protected final Service service;
	private ControlPoint controlPoint;
	private GENASubscription subscription;

	protected SubscriptionCallback(Service service) {
		this.service = service;
	}

	public Service getService() {
		return service;
	}

	public synchronized ControlPoint getControlPoint() {
		return controlPoint;
	}

	public synchronized void setControlPoint(ControlPoint controlPoint) {
		this.controlPoint = controlPoint;
	}

	public synchronized GENASubscription getSubscription() {
		return subscription;
	}

	@Override
	public void run() {
		final ControlPoint cp = getControlPoint();
		GENASubscription s;
		synchronized (this) {
			if (subscription != null) {
				return;
			}
			s = new GENASubscription(service, new Wakeup(cp));
			subscription = s;
		}
		cp.add(this);
		try {
			service.getEndpoint().subscribe(s);
		} catch (RuntimeException e) {
			synchronized (this) {
				subscription = null;
			}
			cp.remove(this);
			failed(s, null, e, "Subscription failed: " + e);
			return;
		}
		established(s);
	}

	/** Sends the queued event, if any (on the control point's thread). */
	void deliver() {
		GENASubscription s = getSubscription();
		if (s != null && s.takeEvent()) {
			eventReceived(s);
		}
	}

	/** Unsubscribes; no more events arrive. */
	public void end() {
		GENASubscription s;
		ControlPoint cp;
		synchronized (this) {
			s = subscription;
			subscription = null;
			cp = controlPoint;
		}
		if (s == null) {
			return;
		}
		service.getEndpoint().unsubscribe(s);
		if (cp != null) {
			cp.remove(this);
		}
		ended(s, null, null);
	}

	protected abstract void failed(GENASubscription subscription, UpnpResponse responseStatus, Exception exception, String defaultMsg);

	protected abstract void established(GENASubscription subscription);

	protected abstract void ended(GENASubscription subscription, CancelReason reason, UpnpResponse responseStatus);

	protected abstract void eventReceived(GENASubscription subscription);

	protected abstract void eventsMissed(GENASubscription subscription, int numberOfMissedEvents);

	@Override
	public String toString() {
		return "(SubscriptionCallback) " + service;
	}

	/** Wakes the control point's thread when an event waits. */
	static class Wakeup implements Runnable {
		final ControlPoint controlPoint;

		Wakeup(ControlPoint controlPoint) {
			this.controlPoint = controlPoint;
		}

		@Override
		public void run() {
			controlPoint.wake();
		}
	}
}
