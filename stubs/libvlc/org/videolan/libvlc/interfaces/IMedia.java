// Stand-in for libVLC (its native code can't run here); only what the app uses.
package org.videolan.libvlc.interfaces;

import android.net.Uri;

/**
 * A media to play, with the track types the player reports.
 */
public interface IMedia {

    Uri getUri();

    /** An elementary stream of a media; codec is its format name. */
    abstract class Track {
        public final String codec;

        protected Track(String codec) {
            this.codec = codec;
        }
    }

    /** A video stream with its picture size. */
    class VideoTrack extends Track {
        public final int width;
        public final int height;

        public VideoTrack(String codec, int width, int height) {
            super(codec);
            this.width = width;
            this.height = height;
        }
    }
}
