// Stand-in for the Cling UPnP stack 1.0 (org.teleal.cling / org.teleal.common, not served): in-process, called members only, no network.
package org.teleal.cling.standin;

import org.teleal.cling.model.action.ActionException;
import org.teleal.cling.model.action.ActionInvocation;
import org.teleal.cling.model.gena.GENASubscription;

/**
 * Where a service's control and event messages arrive: the device side of SOAP control and GENA
 * (in-process, in place of the HTTP hop).
 */
public interface Endpoint {
	/** Runs the action: reads the invocation's inputs, sets its outputs, or throws the UPnP error. */
	void invoke(ActionInvocation invocation) throws ActionException;

	/** Starts sending the service's evented variables to the subscription, first all of them. */
	void subscribe(GENASubscription subscription);

	void unsubscribe(GENASubscription subscription);
}
