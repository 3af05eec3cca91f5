// Stand-in for VLC for Android's org.videolan.libvlc.LibVlcException (old API; not served).
package org.videolan.libvlc;

public class LibVlcException extends Exception {
    public LibVlcException(String message) {
        super(message);
    }
}
