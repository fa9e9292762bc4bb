/*
 * Listens to the tile's focus scale-up animation and, when it ends, shows the focused look only if
 * the owning tile is still focused; the start, repeat and cancel callbacks do nothing.
 */
package com.quadarix.baseView.mycollect;

import com.nineoldandroids.animation.Animator;

class FocusAnimatorListener implements Animator.AnimatorListener {
    final MyCollectItemView owner;

    FocusAnimatorListener(MyCollectItemView owner) {
        this.owner = owner;
    }

    @Override
    public void onAnimationCancel(Animator animator) {
    }

    @Override
    public void onAnimationEnd(Animator animator) {
		if(owner.focused == true)
		{
       		owner.applyFocusState(true);
		}
    }

    @Override
    public void onAnimationRepeat(Animator animator) {
    }

    @Override
    public void onAnimationStart(Animator animator) {
    }
}
