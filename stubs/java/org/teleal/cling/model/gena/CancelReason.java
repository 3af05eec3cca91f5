// Stand-in for the Cling UPnP stack 1.0 (org.teleal.cling / org.teleal.common, not served): in-process, called members only, no network.
package org.teleal.cling.model.gena;

/** Why a subscription ended without being asked to. */
public enum CancelReason {
	EXPIRED, RENEWAL_FAILED, DEVICE_WAS_REMOVED
}
