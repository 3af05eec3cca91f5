// Stand-in for VLC for Android's org.videolan.libvlc.Media (old API; not served).
package org.videolan.libvlc;

public class Media {
    final String mrl;

    public Media(LibVLC libVLC, String mrl) {
        this.mrl = mrl;
    }
}
