/*
 * Runs when a WeatherListView scroll animation ends. In list mode 2 it shows or hides the focus
 * view from the result of positionFocusOn for windowStart. With scrollAfter set it schedules the
 * host's data listener after 500 ms; otherwise it resets the old focused row, removes the rows
 * that offset scrolled out, and sets the arrow state from windowStart, pageSize and the adapter
 * count.
 */
package com.quadarix.baseView;

import android.view.View;
import android.view.animation.Animation;

import com.quadarix.baseCtrl.ScrollingTextView;

/**
 * 天气列表的滚动动画监听
 *
 */
class WeatherAnimationListener implements Animation.AnimationListener {
    final WeatherListView host;
    private final boolean scrollAfter;
    /**
     * Rows scrolled: a negative value removes that many children from the front, a positive one
     * removes that many starting at index pageSize.
     */
    private final int offset;

    WeatherAnimationListener(WeatherListView host, boolean scrollAfter, int offset) {
        super();
        this.host = host;
        this.scrollAfter = scrollAfter;
        this.offset = offset;
    }

    @Override
    public void onAnimationEnd(Animation animation) {
        if(host.listMode == 2) {
            if(host.positionFocusOn(host.windowStart)) {
                host.focusView.setVisibility(View.VISIBLE);
            } else {
                host.focusView.setVisibility(View.INVISIBLE);
            }
        }

        if(this.scrollAfter) {
            host.scheduler.start(500, host.dataListener);
        } else {
            int i;
            // E.g. offset -2 resets the text color and focus of the old focused row, then removes
            // the first two children.
            if(this.offset < 0) {
                ((ScrollingTextView)host.itemContainer.getChildAt(host.focusRow)).setTextColor(-2131759121);
                ((ScrollingTextView)host.itemContainer.getChildAt(host.focusRow)).setFocus(false);

                for(i = 0; i < -this.offset; ++i) {
                    host.itemContainer.removeViewAt(0);
                }
            } else {
                ((ScrollingTextView)host.itemContainer.getChildAt(host.focusRow + this.offset)).setTextColor(-2131759121);
                ((ScrollingTextView)host.itemContainer.getChildAt(host.focusRow + this.offset)).setFocus(false);
                host.itemContainer.removeViews(host.pageSize, this.offset);
            }

            // Arrow state: 0 when items lie both before and beyond the page, 1 when only before, 2
            // when only beyond, none set otherwise. E.g. count 10, pageSize 5, windowStart 3: 10 -
            // 3 = 7 > 5, so state 0.
            if(host.windowStart + 0 <= 0 || host.adapter.getCount() - host.windowStart <= host.pageSize) {
                if(host.windowStart + 0 > 0 && host.adapter.getCount() - host.windowStart <= host.pageSize) {
                    host.setArrowVisibility(1);
                }

                if(host.windowStart + 0 == 0 && host.adapter.getCount() - host.windowStart > host.pageSize) {
                    host.setArrowVisibility(2);
                }
            } else {
                host.setArrowVisibility(0);
            }
        }

    }

    @Override
    public void onAnimationRepeat(Animation animation) {
    }

    @Override
    public void onAnimationStart(Animation animation) {
    }
}
