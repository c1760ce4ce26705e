/*
 * Sizes libVLC's video output for the movie player to the window's decor view whenever its
 * surfaces are created. Surface destruction is ignored.
 */
package com.GalriNor.Pro;

import org.videolan.libvlc.interfaces.IVLCVout;

public final class VodSurfaceCallback implements IVLCVout.Callback {

    public final VodPlayerActivity activity;
    public final IVLCVout vout;

    public VodSurfaceCallback(VodPlayerActivity activity, IVLCVout vout) {
        this.activity = activity;
        this.vout = vout;
    }

    @Override
    public void onSurfacesCreated(IVLCVout vlcVout) {
        int width = this.activity.getWindow().getDecorView().getWidth();
        int height = this.activity.getWindow().getDecorView().getHeight();
        // Uses the vout stored at construction rather than the callback argument.
        vout.setWindowSize(width, height);
    }

    @Override
    public void onSurfacesDestroyed(IVLCVout vlcVout) {
    }

}
