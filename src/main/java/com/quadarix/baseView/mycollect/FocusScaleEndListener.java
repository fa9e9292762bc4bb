/*
 * When the poster tile's zoom-in ends, applies the full focused look, but only if the tile is
 * still focused, so a quick unfocus is not overwritten.
 */
package com.quadarix.baseView.mycollect;

import com.nineoldandroids.animation.Animator;

class FocusScaleEndListener implements Animator.AnimatorListener
{

	final ShortVideoPosterItem owner;

	FocusScaleEndListener(ShortVideoPosterItem shortVideoPosterItem)
	{
		owner = shortVideoPosterItem;
	}

	public void onAnimationCancel(Animator animator)
	{
	}

	public void onAnimationEnd(Animator animator)
	{
		if (owner.focused)
			owner.updateFocusState(true);
	}

	public void onAnimationRepeat(Animator animator)
	{
	}

	public void onAnimationStart(Animator animator)
	{
	}
}
