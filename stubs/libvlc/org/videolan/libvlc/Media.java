// Stand-in for libVLC (its native code can't run here); only what the app uses.
package org.videolan.libvlc;

import android.net.Uri;

import org.videolan.libvlc.interfaces.ILibVLC;
import org.videolan.libvlc.interfaces.IMedia;

/**
 * A media given by its location.
 */
public class Media implements IMedia {
    public final ILibVLC libVLC;
    public final Uri uri;

    public Media(ILibVLC libVLC, Uri uri) {
        this.libVLC = libVLC;
        this.uri = uri;
    }

    /** Drops the caller's hold; the stand-in holds nothing native, and the player keeps its own. */
    public void release() {
    }

    @Override
    public Uri getUri() {
        return this.uri;
    }
}
