/*
 * Animation listener for the focus overlay's slide: when it ends, and only if focus is still on
 * the item the slide began for, it places the page's frame at the slide's target and fades it in,
 * unless a skip was requested.
 */
package com.quadarix.baseView.mycollect;

import android.view.animation.Animation;

class FocusMoveEndListener implements android.view.animation.Animation.AnimationListener
{

	/**
	 * Page whose overlay this listens to; its focusIndex and skipNextAnimation fields are read and
	 * written here.
	 */
	final ShortVideoFirstPageLayout owner;
	private final float targetY;
	private final float targetX;
	private final int index;

	FocusMoveEndListener(ShortVideoFirstPageLayout layout, int focusIndex, float toX, float toY)
	{
		owner = layout;
		index = focusIndex;
		targetX = toX;
		targetY = toY;
	}


	public void onAnimationEnd(Animation animation)
	{
		if (owner.focusIndex == index)
			{
				owner.updateFocusFrame(targetX, targetY);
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
