// Stand-in for the Cling UPnP stack 1.0 (org.teleal.cling / org.teleal.common, not served): in-process, called members only, no network.
package org.teleal.cling.support.model;

/** The outputs of GetPositionInfo that are read: track duration and relative time ("H:MM:SS"). */
public class PositionInfo {
	/**
	 * Keeps only these two; Cling's PositionInfo holds every GetPositionInfo output.
	 */
	private final String trackDuration;
	private final String relTime;

	public PositionInfo(String trackDuration, String relTime) {
		this.trackDuration = trackDuration;
		this.relTime = relTime;
	}

	public String getTrackDuration() {
		return trackDuration;
	}

	public String getRelTime() {
		return relTime;
	}
}
