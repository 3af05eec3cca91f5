// Stand-in for the Cling UPnP stack 1.0 (org.teleal.cling / org.teleal.common, not served): in-process, called members only, no network.
package org.teleal.cling.model.meta;

import java.net.URI;

/** An icon of a device description; its URI is relative to the description's URL. */
public class Icon {
	private final URI uri;

	public Icon(URI uri) {
		this.uri = uri;
	}

	public URI getUri() {
		return uri;
	}
}
