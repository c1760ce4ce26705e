package com.GalriNor.Pro;

import org.videolan.libvlc.interfaces.IVLCVout;

/**
 * Keeps the VLC video output sized to the player activity's window.
 */
public final class PlayerSurfaceCallback implements IVLCVout.Callback {

    public final PlayerActivity activity;
    public final IVLCVout vout;

    public PlayerSurfaceCallback(PlayerActivity activity, IVLCVout vslib) {
        this.activity = activity;
        this.vout = vslib;
    }

    @Override
    public void onSurfacesCreated(IVLCVout ivlcVout) {
        // Sizes the output to the decor view as measured at surface creation.
        int ww = this.activity.getWindow().getDecorView().getWidth();
        int wh = this.activity.getWindow().getDecorView().getHeight();
        vout.setWindowSize(ww, wh);
    }

    @Override
    public void onSurfacesDestroyed(IVLCVout ivlcVout) {
    }

}
