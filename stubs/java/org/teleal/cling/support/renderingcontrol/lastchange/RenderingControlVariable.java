// Stand-in for the Cling UPnP stack 1.0 (org.teleal.cling / org.teleal.common, not served): in-process, called members only, no network.
package org.teleal.cling.support.renderingcontrol.lastchange;

import java.util.Map;

import org.teleal.cling.support.lastchange.EventedValue;
import org.teleal.cling.support.model.Channel;
import org.teleal.cling.support.model.ChannelMute;
import org.teleal.cling.support.model.ChannelVolume;

/** Evented variables of RenderingControl's LastChange, each with its channel. */
public class RenderingControlVariable {
	public static class Volume extends EventedValue<ChannelVolume> {
		public Volume(Map<String, String> attributes) {
			super(new ChannelVolume(Channel.valueOf(attributes.get("channel")), Integer.valueOf(attributes.get("val").trim())));
		}
	}

	public static class Mute extends EventedValue<ChannelMute> {
		public Mute(Map<String, String> attributes) {
			super(new ChannelMute(Channel.valueOf(attributes.get("channel")), Boolean.valueOf(bool(attributes.get("val")))));
		}

		static boolean bool(String s) {
			String t = s.trim();
			if ("1".equals(t) || "true".equalsIgnoreCase(t) || "yes".equalsIgnoreCase(t)) {
				return true;
			} else if ("0".equals(t) || "false".equalsIgnoreCase(t) || "no".equalsIgnoreCase(t)) {
				return false;
			}
			throw new IllegalArgumentException("Not a boolean: " + s);
		}
	}
}
