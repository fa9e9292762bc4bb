/*
 * Listener for the arrows' zoom-out animation. When it ends, it sets the up and down arrows of the
 * poster, reached through the owning callback, to INVISIBLE, so they stay hidden once the
 * animation stops drawing them.
 */
package com.quadarix.baseView;

import android.view.View;
import android.view.animation.Animation;

class PosterZoomOutListener
      implements Animation.AnimationListener
    {
        final PosterZoomOutCallback zoomOutCallback;

        @Override
        public void onAnimationEnd(Animation animation)
        {
            zoomOutCallback.posterShow.upArrow.setVisibility(View.INVISIBLE);
            zoomOutCallback.posterShow.downArrow.setVisibility(View.INVISIBLE);
        }

        @Override
        public void onAnimationRepeat(Animation animation)
        {
        }

        @Override
        public void onAnimationStart(Animation animation)
        {
        }

    PosterZoomOutListener(PosterZoomOutCallback posterZoomOutCallback)
        {
            zoomOutCallback = posterZoomOutCallback;
        }
    }
