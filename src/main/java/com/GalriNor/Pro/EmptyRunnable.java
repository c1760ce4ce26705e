/*
 * A Runnable whose run method does nothing.
 */
package com.GalriNor.Pro;

public final class EmptyRunnable implements Runnable {
    @Override
    public void run() {

    }
}
