// Stand-in for libVLC (its native code can't run here); only what the app uses.
package org.videolan.libvlc;

import android.content.Context;

import java.util.List;

import org.videolan.libvlc.interfaces.ILibVLC;

/**
 * The libVLC instance. The options are ignored: the stand-in decodes nothing.
 */
public class LibVLC implements ILibVLC {

    public LibVLC(Context context, List<String> options) {
    }

    /** The stand-in sends no user agent of its own; its requests go out as the JVM's. */
    public void setUserAgent(String name, String http) {
    }

    /**
     * Does nothing here; libVLC's release frees the native instance.
     */
    public void release() {
    }
}
