/*
 * Key listener that returns false for every key, leaving each event unconsumed for the view's own
 * handling.
 */
package com.GalriNor.Pro;

import android.view.KeyEvent;
import android.view.View;

public final class NoOpKeyListener
implements View.OnKeyListener {
    @Override
    public final boolean onKey(View view, int keyCode, KeyEvent event) {
        return false;
    }
}
