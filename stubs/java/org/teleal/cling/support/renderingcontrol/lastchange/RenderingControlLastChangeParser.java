// Stand-in for the Cling UPnP stack 1.0 (org.teleal.cling / org.teleal.common, not served): in-process, called members only, no network.
package org.teleal.cling.support.renderingcontrol.lastchange;

import java.util.HashSet;
import java.util.Set;

import org.teleal.cling.support.lastchange.EventedValue;
import org.teleal.cling.support.lastchange.LastChangeParser;

/** LastChange of RenderingControl (namespace urn:schemas-upnp-org:metadata-1-0/RCS/). */
public class RenderingControlLastChangeParser extends LastChangeParser {
	public static final String NAMESPACE_URI = "urn:schemas-upnp-org:metadata-1-0/RCS/";

	public RenderingControlLastChangeParser() {
	}

	@Override
	protected String getNamespace() {
		return NAMESPACE_URI;
	}

	@Override
	protected Set<Class<? extends EventedValue>> getEventedVariables() {
		Set<Class<? extends EventedValue>> set = new HashSet<Class<? extends EventedValue>>();
		// Only Volume and Mute; Cling reads every RenderingControl variable.
		set.add(RenderingControlVariable.Volume.class);
		set.add(RenderingControlVariable.Mute.class);
		return set;
	}
}
