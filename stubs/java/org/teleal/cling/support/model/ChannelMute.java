// Stand-in for the Cling UPnP stack 1.0 (org.teleal.cling / org.teleal.common, not served): in-process, called members only, no network.
package org.teleal.cling.support.model;

/** The mute setting of one channel. */
public class ChannelMute {
	private final Channel channel;
	private final Boolean mute;

	public ChannelMute(Channel channel, Boolean mute) {
		this.channel = channel;
		this.mute = mute;
	}

	public Channel getChannel() {
		return channel;
	}

	public Boolean getMute() {
		return mute;
	}
}
