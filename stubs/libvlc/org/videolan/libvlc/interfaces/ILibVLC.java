// Stand-in for libVLC (its native code can't run here); only what the app uses.
package org.videolan.libvlc.interfaces;

/**
 * A libVLC instance, as handed to Media and MediaPlayer.
 */
public interface ILibVLC {
}
