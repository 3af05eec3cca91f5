// Stand-in for the Cling UPnP stack 1.0 (org.teleal.cling / org.teleal.common, not served): in-process, called members only, no network.
package org.teleal.cling.support.model;

import java.util.ArrayList;

/** A comma-separated list of protocolInfo strings, each "protocol:network:contentFormat:additionalInfo". */
public class ProtocolInfos extends ArrayList<String> {
	/** Throws IllegalArgumentException for an entry without its four fields. */
	public ProtocolInfos(String s) {
		// Keeps each entry as a String; Cling's list holds ProtocolInfo objects.
		for (String info : s.split(",")) {
			String t = info.trim();
			if (t.length() == 0) {
				continue;
			}
			if (t.split(":", -1).length != 4) {
				throw new IllegalArgumentException("Can't parse protocol info: " + t);
			}
			add(t);
		}
	}
}
