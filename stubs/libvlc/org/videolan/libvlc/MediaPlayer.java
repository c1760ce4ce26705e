// Stand-in for libVLC (its native code can't run here); only what the app uses.
package org.videolan.libvlc;

import android.os.Handler;
import android.os.Looper;
import android.os.SystemClock;
import android.view.SurfaceView;

import java.net.HttpURLConnection;
import java.net.URL;
import java.util.ArrayList;

import org.videolan.libvlc.interfaces.AbstractVLCEvent;
import org.videolan.libvlc.interfaces.ILibVLC;
import org.videolan.libvlc.interfaces.IMedia;
import org.videolan.libvlc.interfaces.IVLCVout;

/**
 * A player that plays nothing: play() requests the media's URL on a background thread (through
 * the JVM's proxy settings), then reports Opening and Playing, or EncounteredError, on the main
 * thread. The length comes from the answer's X-Content-Duration header (seconds; none means a live
 * stream, length 0), the tracks from its content type. The time runs on the clock while playing.
 */
public class MediaPlayer {

    /** A player event; the type codes are libVLC's. */
    public static class Event extends AbstractVLCEvent {
        public static final int Opening = 258;
        public static final int Buffering = 259;
        public static final int Playing = 260;
        public static final int Paused = 261;
        public static final int Stopped = 262;
        public static final int EndReached = 265;
        public static final int EncounteredError = 266;
        public static final int PositionChanged = 268;

        Event(int type) {
            super(type);
        }
    }

    public interface EventListener extends AbstractVLCEvent.Listener<MediaPlayer.Event> {
        @Override
        void onEvent(MediaPlayer.Event event);
    }

    /** Player states (libvlc_state_t). */
    private static final int IDLE = 0, OPENING = 1, PLAYING = 3, PAUSED = 4, STOPPED = 5, ENDED = 6, ERROR = 7;

    /** Header giving the media's duration in seconds. */
    private static final String DURATION_HEADER = "X-Content-Duration";

    private static final long TICK_MS = 500;

    private final Handler handler = new Handler(Looper.getMainLooper());
    private final Vout vout = new Vout();
    private EventListener listener;
    private IMedia media;
    private String aspectRatio;
    private int state = IDLE;
    /** Counts requests, so the answer to a stopped or replaced one is dropped. */
    private int session;
    /** -1 until the media answered, then its length in ms (0: no duration, a live stream). */
    private long length = -1;
    private int videoTrack = -1;
    private int audioTrack = -1;
    private IMedia.VideoTrack currentVideoTrack;
    /** Position in ms at startedAt (uptime ms), or the position itself when not playing. */
    private long position;
    private long startedAt;

    private final Runnable tick = new Runnable() {
        @Override
        public void run() {
            if (state != PLAYING) return;
            if (length > 0 && getTime() >= length) {
                position = length;
                state = ENDED;
                send(Event.EndReached);
                return;
            }
            // Only PositionChanged is sent, every TICK_MS and with no position in it; libVLC also
            // sends TimeChanged and gives the new position with the event.
            send(Event.PositionChanged);
            handler.postDelayed(this, TICK_MS);
        }
    };

    public MediaPlayer(ILibVLC libVLC) {
    }

    public void setEventListener(EventListener listener) {
        this.listener = listener;
    }

    public IVLCVout getVLCVout() {
        return this.vout;
    }

    public void setMedia(IMedia media) {
        halt();
        this.media = media;
        this.state = IDLE;
        this.position = 0;
        this.length = -1;
        this.videoTrack = -1;
        this.audioTrack = -1;
        this.currentVideoTrack = null;
    }

    public void play() {
        if (this.state == PAUSED) {
            start();
            return;
        }
        if (this.media == null || this.state == OPENING || this.state == PLAYING) return;
        if (this.state != IDLE) this.position = 0;
        this.state = OPENING;
        send(Event.Opening);
        final int request = ++this.session;
        final String url = this.media.getUri().toString();
        Thread thread = new Thread(new Runnable() {
            @Override
            public void run() {
                long len = -1;
                String type = null;
                try {
                    HttpURLConnection connection = (HttpURLConnection) new URL(url).openConnection();
                    try {
                        if (connection.getResponseCode() < 400) {
                            String duration = connection.getHeaderField(DURATION_HEADER);
                            len = duration == null ? 0 : (long) (Double.parseDouble(duration.trim()) * 1000);
                            type = connection.getContentType();
                        }
                    } finally {
                        connection.disconnect();
                    }
                } catch (Exception e) {
                    len = -1;
                }
                final long answeredLength = len;
                final String contentType = type;
                handler.post(new Runnable() {
                    @Override
                    public void run() {
                        answered(request, answeredLength, contentType);
                    }
                });
            }
        });
        thread.setDaemon(true);
        thread.start();
    }

    /** On the main thread: the answer to request; length -1 means the request failed. */
    private void answered(int request, long length, String contentType) {
        if (request != this.session || this.state != OPENING) return;
        if (length < 0) {
            this.state = ERROR;
            send(Event.EncounteredError);
            return;
        }
        this.length = length;
        String mime = contentType == null ? "" : contentType.split(";")[0].trim().toLowerCase();
        if (mime.startsWith("video/")) {
            // Track ids are fixed (video 0, audio 1), taken from the MIME type alone, with a 0 by
            // 0 picture; libVLC reports the streams it actually found.
            this.videoTrack = 0;
            this.audioTrack = 1;
            this.currentVideoTrack = new IMedia.VideoTrack(mime.substring(6), 0, 0);
        } else if (mime.startsWith("audio/")) {
            this.audioTrack = 1;
        }
        start();
    }

    private void start() {
        this.startedAt = SystemClock.uptimeMillis();
        this.state = PLAYING;
        send(Event.Playing);
        this.handler.postDelayed(this.tick, TICK_MS);
    }

    public void pause() {
        if (this.state != PLAYING) return;
        this.position = getTime();
        this.handler.removeCallbacks(this.tick);
        this.state = PAUSED;
        send(Event.Paused);
    }

    public void stop() {
        boolean active = this.state == OPENING || this.state == PLAYING || this.state == PAUSED;
        halt();
        if (this.state != IDLE) this.state = STOPPED;
        this.position = 0;
        if (active) send(Event.Stopped);
    }

    /** Stops (the Stopped event then reaches no listener) and drops the media and listener. */
    public void release() {
        stop();
        this.listener = null;
        this.media = null;
    }

    /** Ends ticking and drops the answer to any pending request. */
    private void halt() {
        this.session++;
        this.handler.removeCallbacks(this.tick);
    }

    public boolean isPlaying() {
        return this.state == PLAYING;
    }

    public int getPlayerState() {
        return this.state;
    }

    public boolean isSeekable() {
        return this.length > 0;
    }

    public long getLength() {
        return this.length;
    }

    public long getTime() {
        if (this.state != PLAYING) return this.position;
        long time = this.position + SystemClock.uptimeMillis() - this.startedAt;
        return this.length > 0 ? Math.min(time, this.length) : time;
    }

    public void setTime(long time) {
        this.position = time;
        this.startedAt = SystemClock.uptimeMillis();
    }

    public void setAspectRatio(String aspect) {
        // Only stored, and nothing reads it; libVLC applies the ratio to the picture.
        this.aspectRatio = aspect;
    }

    public int getVideoTrack() {
        return this.videoTrack;
    }

    public int getAudioTrack() {
        return this.audioTrack;
    }

    public IMedia.VideoTrack getCurrentVideoTrack() {
        return this.currentVideoTrack;
    }

    /** Posts an event to the listener set when it runs, on the main thread. */
    private void send(final int type) {
        this.handler.post(new Runnable() {
            @Override
            public void run() {
                if (listener != null) listener.onEvent(new Event(type));
            }
        });
    }

    /** The video output: keeps the view, the callbacks and the window size. */
    private static final class Vout implements IVLCVout {
        private final ArrayList<Callback> callbacks = new ArrayList<>();
        private SurfaceView videoView;
        private int width;
        private int height;

        @Override
        public void setVideoView(SurfaceView videoSurfaceView) {
            this.videoView = videoSurfaceView;
        }

        @Override
        public void addCallback(Callback callback) {
            this.callbacks.add(callback);
        }

        @Override
        public void attachViews() {
            for (Callback callback : new ArrayList<>(this.callbacks)) callback.onSurfacesCreated(this);
        }

        @Override
        public void detachViews() {
            for (Callback callback : new ArrayList<>(this.callbacks)) callback.onSurfacesDestroyed(this);
            this.videoView = null;
        }

        @Override
        public void setWindowSize(int width, int height) {
            // Only stored; libVLC hands the size to its video output.
            this.width = width;
            this.height = height;
        }
    }
}
