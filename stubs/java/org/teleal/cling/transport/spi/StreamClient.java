// Stand-in for the Cling UPnP stack 1.0 (org.teleal.cling / org.teleal.common, not served): in-process, called members only, no network.
package org.teleal.cling.transport.spi;

/** The HTTP client of a UPnP service. */
public interface StreamClient {
}
