// Stand-in for the Cling UPnP stack 1.0 (org.teleal.cling / org.teleal.common, not served): in-process, called members only, no network.
package org.teleal.cling.support.avtransport.lastchange;

import java.util.Map;

import org.teleal.cling.support.lastchange.EventedValue;

/** Evented variables of AVTransport's LastChange. */
public class AVTransportVariable {
	public static class TransportState extends EventedValue<org.teleal.cling.support.model.TransportState> {
		public TransportState(Map<String, String> attributes) {
			super(org.teleal.cling.support.model.TransportState.valueOf(attributes.get("val")));
		}
	}
}
