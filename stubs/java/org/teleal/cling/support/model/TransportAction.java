// Stand-in for the Cling UPnP stack 1.0 (org.teleal.cling / org.teleal.common, not served): in-process, called members only, no network.
package org.teleal.cling.support.model;

/** AVTransport transport actions (CurrentTransportActions). */
public enum TransportAction {
	/**
	 * Cling also has Next, Previous and Record.
	 */
	Play, Stop, Pause, Seek
}
