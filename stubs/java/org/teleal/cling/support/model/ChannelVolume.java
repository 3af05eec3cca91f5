// Stand-in for the Cling UPnP stack 1.0 (org.teleal.cling / org.teleal.common, not served): in-process, called members only, no network.
package org.teleal.cling.support.model;

/** The volume of one channel. */
public class ChannelVolume {
	private final Channel channel;
	private final Integer volume;

	public ChannelVolume(Channel channel, Integer volume) {
		this.channel = channel;
		this.volume = volume;
	}

	public Channel getChannel() {
		return channel;
	}

	public Integer getVolume() {
		return volume;
	}
}
