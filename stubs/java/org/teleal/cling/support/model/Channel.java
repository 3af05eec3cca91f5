// Stand-in for the Cling UPnP stack 1.0 (org.teleal.cling / org.teleal.common, not served): in-process, called members only, no network.
package org.teleal.cling.support.model;

/** RenderingControl channels. */
public enum Channel {
	/**
	 * Only Master; Cling also lists LF, RF and other channels.
	 */
	Master
}
