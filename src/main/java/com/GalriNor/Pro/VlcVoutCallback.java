/*
 * Sizes libVLC's video output to the SeasonPlayerActivity window once its surfaces exist, and does
 * nothing when they are destroyed.
 */
package com.GalriNor.Pro;

import org.videolan.libvlc.interfaces.IVLCVout;

public final class VlcVoutCallback implements IVLCVout.Callback {
    public final SeasonPlayerActivity activity;
    public final IVLCVout vout;

    public VlcVoutCallback(SeasonPlayerActivity activity, IVLCVout vout) {
        this.activity = activity;
        this.vout = vout;
    }

    @Override
    public final void onSurfacesCreated(IVLCVout vlcVout) {
        // The decor view's width and height give the full window size in pixels.
        this.vout.setWindowSize(this.activity.getWindow().getDecorView().getWidth(), this.activity.getWindow().getDecorView().getHeight());
    }

    @Override
    public final void onSurfacesDestroyed(IVLCVout vlcVout) {
    }
}
