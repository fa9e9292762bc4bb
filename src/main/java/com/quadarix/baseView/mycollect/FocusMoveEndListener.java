package com.quadarix.baseView.mycollect;

import android.view.animation.Animation;

/**
 * Ends a focus move by placing the frame at the move's destination. It then fades the frame in
 * unless the move was superseded.
 */
class FocusMoveEndListener implements android.view.animation.Animation.AnimationListener
{

	final ShortVideoFirstPageLayout owner;
	private final float startY;
	private final float startX;
	private final int index;

	/**
	 * The fields named startX and startY receive the destination (toX, toY) passed by
	 * animateFocusMove.
	 */
	FocusMoveEndListener(ShortVideoFirstPageLayout shortVideoFirstPageLayout, int i, float f, float f1)
	{
		owner = shortVideoFirstPageLayout;
		index = i;
		startX = f;
		startY = f1;
	}


	public void onAnimationEnd(Animation animation)
	{
		// If focus changed after this move started, its end is ignored.
		if (owner.focusIndex == index)
			{
				owner.updateFocusFrame(startX, startY);
				// The flag is consumed once: a skipped fade resets it so the next move can fade
				// in.
				if (owner.skipNextAnimation)
					owner.skipNextAnimation = false;
				else
					owner.fadeInFocusFrame();
			}
	}

	public void onAnimationRepeat(Animation animation)
	{
	}

	public void onAnimationStart(Animation animation)
	{
	}

}
