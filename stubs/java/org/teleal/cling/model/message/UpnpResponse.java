// Stand-in for the Cling UPnP stack 1.0 (org.teleal.cling / org.teleal.common, not served): in-process, called members only, no network.
package org.teleal.cling.model.message;

/** The HTTP answer of a UPnP request; in-process invocations have none, so callbacks get null. */
public class UpnpResponse {
}
