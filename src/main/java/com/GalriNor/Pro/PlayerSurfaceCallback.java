/*
 * Sizes libVLC's video output to the activity window's decor view when its surfaces are created.
 * Surface destruction needs no work here.
 */
package com.GalriNor.Pro;

import org.videolan.libvlc.interfaces.IVLCVout;

public final class PlayerSurfaceCallback implements IVLCVout.Callback {

    public final PlayerActivity activity;
    public final IVLCVout vout;

    public PlayerSurfaceCallback(PlayerActivity activity, IVLCVout vout) {
        this.activity = activity;
        this.vout = vout;
    }

    @Override
    public void onSurfacesCreated(IVLCVout ivlcVout) {
        int width = this.activity.getWindow().getDecorView().getWidth();
        int height = this.activity.getWindow().getDecorView().getHeight();
        // The size goes to the vout given to the constructor, not to the callback's argument.
        vout.setWindowSize(width, height);
    }

    @Override
    public void onSurfacesDestroyed(IVLCVout ivlcVout) {
    }

}
