// Stand-in for the device's display: gives a SurfaceView attached to a shown window a valid surface.
package com.brararen.host;

import android.graphics.PixelFormat;
import android.media.ImageReader;
import android.view.Surface;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import android.view.View;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowSurfaceView;

import java.util.ArrayList;

/**
 * The device's display part for a SurfaceView: as on a phone, a SurfaceView that is attached to a
 * window gets a valid Surface and its holder's callbacks hear surfaceCreated and surfaceChanged;
 * detaching it, or its window going out of sight, destroys the surface. (Robolectric's own holder has no Surface and calls no
 * callback.) Stands in for the device, not for any part of the app.
 */
@Implements(SurfaceView.class)
public class DeviceSurfaceView extends ShadowSurfaceView {
    private final DeviceHolder holder = new DeviceHolder();

    @Override
    @Implementation
    protected SurfaceHolder getHolder() {
        return holder;
    }

    @Override
    public FakeSurfaceHolder getFakeSurfaceHolder() {
        return holder;
    }

    @Override
    @Implementation
    protected void onAttachedToWindow() {
        createSurface();
    }

    /** A window that stops being visible (its activity stopped) takes its surface with it. */
    @Implementation
    protected void onWindowVisibilityChanged(int visibility) {
        if (visibility == View.VISIBLE) {
            if (holder.reader == null) {
                createSurface();
            }
        } else {
            onDetachedFromWindow();
        }
    }

    private void createSurface() {
        // an image reader's surface is valid in both graphics modes
        holder.reader = ImageReader.newInstance(1280, 720, PixelFormat.RGBA_8888, 2);
        holder.surface = holder.reader.getSurface();
        for (SurfaceHolder.Callback c : new ArrayList<SurfaceHolder.Callback>(holder.getCallbacks())) {
            c.surfaceCreated(holder);
        }
        for (SurfaceHolder.Callback c : new ArrayList<SurfaceHolder.Callback>(holder.getCallbacks())) {
            c.surfaceChanged(holder, holder.getRequestedFormat(), 1280, 720);
        }
    }

    @Implementation
    protected void onDetachedFromWindow() {
        if (holder.reader != null) {
            for (SurfaceHolder.Callback c : new ArrayList<SurfaceHolder.Callback>(holder.getCallbacks())) {
                c.surfaceDestroyed(holder);
            }
            // as on a phone, the holder keeps its Surface object, released and no longer valid
            holder.surface.release();
            holder.reader.close();
            holder.reader = null;
        }
    }

    /** A holder whose Surface is valid while the view is attached. */
    public static class DeviceHolder extends FakeSurfaceHolder {
        ImageReader reader;
        Surface surface;

        @Override
        public Surface getSurface() {
            return surface;
        }
    }
}
