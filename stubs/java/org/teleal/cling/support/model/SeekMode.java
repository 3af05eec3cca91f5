// Stand-in for the Cling UPnP stack 1.0 (org.teleal.cling / org.teleal.common, not served): in-process, called members only, no network.
package org.teleal.cling.support.model;

/** AVTransport seek units (A_ARG_TYPE_SeekMode). */
public enum SeekMode {
	/**
	 * Only REL_TIME; Cling also has TRACK_NR, ABS_TIME and other units.
	 */
	REL_TIME
}
