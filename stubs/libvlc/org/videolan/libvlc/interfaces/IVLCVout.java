// Stand-in for libVLC (its native code can't run here); only what the app uses.
package org.videolan.libvlc.interfaces;

import android.view.SurfaceView;

/**
 * The video output of a player: the view it draws on and the window size.
 */
public interface IVLCVout {

    /** Told when the output surfaces are attached or go away. */
    interface Callback {
        void onSurfacesCreated(IVLCVout vlcVout);

        void onSurfacesDestroyed(IVLCVout vlcVout);
    }

    void setVideoView(SurfaceView videoSurfaceView);

    void addCallback(Callback callback);

    void attachViews();

    void detachViews();

    void setWindowSize(int width, int height);
}
