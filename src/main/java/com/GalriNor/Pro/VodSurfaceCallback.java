package com.GalriNor.Pro;

import org.videolan.libvlc.interfaces.IVLCVout;

/**
 * Keeps the VLC video output sized to the movie activity's window.
 */
public final class VodSurfaceCallback implements IVLCVout.Callback {

    public final VodPlayerActivity activity;
    public final IVLCVout vout;

    public VodSurfaceCallback(VodPlayerActivity activity, IVLCVout vslib) {
        this.activity = activity;
        this.vout = vslib;
    }

    @Override
    public void onSurfacesCreated(IVLCVout ivlcVout) {
        // The decor view size is read when the surface is created, so the output matches the
        // window as it is at that moment.
        int ww = this.activity.getWindow().getDecorView().getWidth();
        int wh = this.activity.getWindow().getDecorView().getHeight();
        vout.setWindowSize(ww, wh);
    }

    @Override
    public void onSurfacesDestroyed(IVLCVout ivlcVout) {
    }

}
