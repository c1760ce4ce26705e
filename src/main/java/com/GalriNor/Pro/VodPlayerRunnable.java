/*
 * A Runnable whose single action on VodPlayerActivity is picked by mode. Modes 3, 4, 5, 7, 8 and
 * 10 hide controlsLayout, modes 6 and 9 clear seeking and restore the previous or next button
 * image, modes 0 and 1 focus categoryList, and mode 2 and any unlisted mode focus movieRecycler.
 */
package com.GalriNor.Pro;

import android.view.View;

public final class VodPlayerRunnable
implements Runnable {
    public final int mode;
    public final VodPlayerActivity activity;

    public VodPlayerRunnable(VodPlayerActivity activity, int mode) {
        this.mode = mode;
        this.activity = activity;
    }

    @Override
    public final void run() {
        switch (this.mode) {
            // Modes outside 0 to 10 focus movieRecycler, the same as mode 2.
            default: {
                this.activity.movieRecycler.requestFocus();
                return;
            }
            case 10: {
                this.activity.controlsLayout.setVisibility(View.GONE);
                return;
            }
            case 9: {
                // Modes 6 and 9 each reset seeking and restore only their own button, so the next
                // and previous icons return to normal separately.
                this.activity.seeking = false;
                this.activity.nextButton.setImageResource(R.drawable.player_next);
                return;
            }
            case 8: {
                this.activity.controlsLayout.setVisibility(View.GONE);
                return;
            }
            case 7: {
                this.activity.controlsLayout.setVisibility(View.GONE);
                return;
            }
            case 6: {
                this.activity.seeking = false;
                this.activity.prevButton.setImageResource(R.drawable.player_previous);
                return;
            }
            case 5: {
                this.activity.controlsLayout.setVisibility(View.GONE);
                return;
            }
            case 4: {
                this.activity.controlsLayout.setVisibility(View.GONE);
                return;
            }
            case 3: {
                this.activity.controlsLayout.setVisibility(View.GONE);
                return;
            }
            case 2: {
                this.activity.movieRecycler.requestFocus();
                return;
            }
            case 1: {
                this.activity.categoryList.requestFocus();
                return;
            }
            // Mode 0 has no body and falls out of the switch to the categoryList focus below, the
            // same as mode 1.
            case 0: 
        }
        this.activity.categoryList.requestFocus();
    }
}
