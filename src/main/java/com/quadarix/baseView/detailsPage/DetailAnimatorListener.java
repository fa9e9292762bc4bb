/*
 * Handles the style changes around one focus slide started by
 * AbstractDetailLeftView.resetPosition, from row position to row index. When the slide starts, it
 * sets the actor view's mode for the target row and schedules the old row's normal style. When the
 * slide ends, it schedules the new row's focus style. Both messages reach the host's
 * DetailFocusHandler 500 ms later.
 */
package com.quadarix.baseView.detailsPage;

import android.os.Message;

import com.nineoldandroids.animation.Animator;

public class DetailAnimatorListener implements Animator.AnimatorListener
{
    final AbstractDetailLeftView host;
    private int position;
    private int index;

    public DetailAnimatorListener(AbstractDetailLeftView abstractDetailLeftView, int position, int index)
    {
        this.host = abstractDetailLeftView;
        this.position = position;
        this.index = index;
    }

    public void onAnimationCancel(Animator animator)
    {
    }

    public void onAnimationEnd(Animator animator)
    {
        // Only the latest focus request is kept, so a quick run of moves gives the focus style to
        // the final row only.
        this.host.handler.removeMessages(0);
        Message message = new Message();
        message.what = 0;
        message.obj = Integer.valueOf(this.index);
        this.host.handler.sendMessageDelayed(message, 500L);
    }

    public void onAnimationRepeat(Animator animator)
    {
    }

    public void onAnimationStart(Animator animator)
    {
        // A target in the actor area needs list mode; a target on a fixed button returns to the
        // header row and restores its title.
        if (this.index >= this.host.getExpandIndex())
            this.host.actorView.setActors(this.host.actorList, 8 - this.host.getExpandIndex());
        if (this.index < this.host.getExpandIndex())
        {
            this.host.actorView.buildView();
            this.host.updateActorTitle();
        }
        // Keeps the oldest row still waiting for its normal style. If a quick second move removed
        // the earlier what-1 message, that same row is sent again.
        if (this.host.pendingFocus == -1)
            this.host.pendingFocus = this.position;
        Message message = new Message();
        message.what = 1;
        message.obj = Integer.valueOf(this.host.pendingFocus);
        this.host.handler.sendMessageDelayed(message, 500L);
        this.host.updateMoreButton();
    }
}
