/*
 * Turns on the highlight of a VideoItemView when an Animator finishes and the view is still
 * focused; cancel, repeat and start do nothing.
 */
package com.quadarix.baseView.cloud;

import com.nineoldandroids.animation.Animator;

class CloudAnimatorListener implements Animator.AnimatorListener
{
    final VideoItemView host;

    CloudAnimatorListener(VideoItemView videoItemView)
    {
        this.host = videoItemView;
    }

    public void onAnimationCancel(Animator animator)
    {
    }

    public void onAnimationEnd(Animator animator)
    {
        // If focus left before the animation ended, the highlight is not switched on.
        if (this.host.focused)
            this.host.setHighlight(true);
    }

    public void onAnimationRepeat(Animator animator)
    {
    }

    public void onAnimationStart(Animator animator)
    {
    }
}
