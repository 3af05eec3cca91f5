// Stand-in for VLC for Android's org.videolan.libvlc.IVideoPlayer (old API; not served).
package org.videolan.libvlc;

public interface IVideoPlayer {
    void setSurfaceSize(int width, int height, int visible_width, int visible_height, int sar_num, int sar_den);
}
