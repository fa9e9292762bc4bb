/*
 * When an unfocus scale animation ends, switches the owning tile to its plain look, unless it has
 * been focused again in the meantime.
 */
package com.quadarix.baseView.mycollect;

import android.view.animation.Animation;

class UnfocusScaleEndListener implements android.view.animation.Animation.AnimationListener
{

	final ShortVideoPosterItem owner;

	UnfocusScaleEndListener(ShortVideoPosterItem shortVideoPosterItem)
	{
		owner = shortVideoPosterItem;
	}

	public void onAnimationEnd(Animation animation)
	{
		if (!owner.focused)
			owner.updateFocusState(false);
	}

	public void onAnimationRepeat(Animation animation)
	{
	}

	public void onAnimationStart(Animation animation)
	{
	}
}
