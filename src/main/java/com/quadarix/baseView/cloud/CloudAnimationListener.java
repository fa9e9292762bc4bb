/*
 * Clears the highlight of a VideoItemView when an Animation finishes while the view is not
 * focused; the start and repeat callbacks do nothing.
 */
package com.quadarix.baseView.cloud;

import android.view.animation.Animation;

class CloudAnimationListener implements Animation.AnimationListener
{
    final VideoItemView host;

    CloudAnimationListener(VideoItemView videoItemView)
    {
        this.host = videoItemView;
    }

    public void onAnimationEnd(Animation anim)
    {
        // Focus is read only at the end, so a view that regained focus during the animation keeps
        // its highlight.
        if (!this.host.focused)
            this.host.setHighlight(false);
    }

    public void onAnimationRepeat(Animation anim)
    {
    }

    public void onAnimationStart(Animation anim)
    {
    }
}
