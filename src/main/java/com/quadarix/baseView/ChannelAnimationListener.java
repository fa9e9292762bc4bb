/*
 * Finishes one scroll step of a LocalLiveChannelListView when its animation ends, working directly
 * on the view's shared fields. If the view's sectionType equals its localSection, the marker is
 * placed for the row at firstIndex and is shown or hidden according to whether placement
 * succeeded. A forward step then hands control back through the view's controller. Any other step
 * clears the highlight of the departing row, removes the rows that scrolled out of listLayout, and
 * refreshes the arrows from firstIndex and the adapter count.
 */
package com.quadarix.baseView;

import android.view.View;
import android.view.animation.Animation;

import com.quadarix.baseCtrl.ScrollingTextView;

class ChannelAnimationListener implements Animation.AnimationListener {
    private final boolean forward;
    final LocalLiveChannelListView listView;
    /**
     * Signed row count of the step; its sign decides which end of listLayout is trimmed.
     */
    private final int offset;

    ChannelAnimationListener(LocalLiveChannelListView listView, boolean forward, int offset) {
        this.listView = listView;
        this.forward = forward;
        this.offset = offset;
    }

    @Override
    public void onAnimationStart(Animation animation) {
    }

    @Override
    public void onAnimationEnd(Animation animation) {
        if (this.listView.sectionType == this.listView.localSection) {
            if (this.listView.sectionType == 2) {
                if (this.listView.placeMarkerForChannel(this.listView.firstIndex)) {
                    this.listView.marker.setVisibility(View.VISIBLE);
                } else {
                    this.listView.marker.setVisibility(View.INVISIBLE);
                }
            } else if (this.listView.sectionType == 1) {
                if (this.listView.placeMarkerForLocal(this.listView.firstIndex)) {
                    this.listView.marker.setVisibility(View.VISIBLE);
                } else {
                    this.listView.marker.setVisibility(View.INVISIBLE);
                }
            }
        }
        // The forward branch neither removes rows nor updates arrows; it only schedules the view's
        // itemListener with 25.
        if (this.forward) {
            this.listView.controller.schedule(25, this.listView.itemListener);
        } else {
            // Negative offset means rows left from the front: offset -2 removes children 0 and 1,
            // so every remaining child index drops by two.
            if (this.offset < 0) {
                ((ScrollingTextView) this.listView.listLayout.getChildAt(this.listView.focusIndex)).setTextColor(-1427116049);
                ((ScrollingTextView) this.listView.listLayout.getChildAt(this.listView.focusIndex)).setFocus(false);
                for (int i = 0; i < -this.offset; i++) {
                    this.listView.listLayout.removeViewAt(0);
                }
            } else {
                ((ScrollingTextView) this.listView.listLayout.getChildAt(this.listView.focusIndex + this.offset)).setTextColor(-1427116049);
                ((ScrollingTextView) this.listView.listLayout.getChildAt(this.listView.focusIndex + this.offset)).setFocus(false);
                // Non-negative offset keeps the first six children and drops the next offset ones:
                // offset 3 removes children 6, 7 and 8.
                this.listView.listLayout.removeViews(6, this.offset);
            }
            // The argument to updateArrows depends on whether rows exist before firstIndex and
            // whether more than 6 remain from it. If there are none before and at most 6 remain,
            // nothing is called.
            if (0 + this.listView.firstIndex > 0 && this.listView.adapter.getCount() - this.listView.firstIndex > 6) {
                // Example: firstIndex 3 with 12 rows leaves 9 from it, so 0 is passed; with 8 rows
                // (5 left) 1 is passed; firstIndex 0 with 10 rows passes 2.
                this.listView.updateArrows(0);
            } else {
                if (0 + this.listView.firstIndex > 0 && this.listView.adapter.getCount() - this.listView.firstIndex <= 6) {
                    this.listView.updateArrows(1);
                }
                if (0 + this.listView.firstIndex == 0 && this.listView.adapter.getCount() - this.listView.firstIndex > 6) {
                    this.listView.updateArrows(2);
                }
            }
        }
    }

    @Override
    public void onAnimationRepeat(Animation animation) {
    }
}
