/*
 * Receives parsed subscription values tagged with device, instance and result category; the
 * boolean is ignored.
 */
package com.brivelia.upnp.subscription;

public interface SubscriptionResult {
	boolean onSubscriptionResult(int device, int instance, int category, Object result);
}
