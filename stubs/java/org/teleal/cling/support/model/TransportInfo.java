// Stand-in for the Cling UPnP stack 1.0 (org.teleal.cling / org.teleal.common, not served): in-process, called members only, no network.
package org.teleal.cling.support.model;

/** The outputs of GetTransportInfo. */
public class TransportInfo {
	private final TransportState currentTransportState;
	private final TransportStatus currentTransportStatus;
	private final String currentSpeed;

	public TransportInfo(TransportState currentTransportState, TransportStatus currentTransportStatus, String currentSpeed) {
		this.currentTransportState = currentTransportState;
		this.currentTransportStatus = currentTransportStatus;
		this.currentSpeed = currentSpeed;
	}

	public TransportState getCurrentTransportState() {
		return currentTransportState;
	}

	public TransportStatus getCurrentTransportStatus() {
		return currentTransportStatus;
	}

	public String getCurrentSpeed() {
		return currentSpeed;
	}
}
