// Stand-in for libVLC (its native code can't run here); only what the app uses.
package org.videolan.libvlc.interfaces;

/**
 * An event with its type code; Listener receives events of one kind.
 */
public abstract class AbstractVLCEvent {
    public final int type;

    protected AbstractVLCEvent(int type) {
        this.type = type;
    }

    public interface Listener<T extends AbstractVLCEvent> {
        void onEvent(T event);
    }
}
