package com.quadarix.playmenu;

import android.view.animation.Animation;

class FocusAnimationListener implements Animation.AnimationListener
{
	final SideMenuView outer;
	
	FocusAnimationListener(SideMenuView owner)
	{
		outer = owner;
	}
	
	@Override
	public void onAnimationEnd(Animation animation)
	{
		// Runs after every animated focus move: marks the selected row focused and reports it as a
		// move (false), not a confirm.
		outer.adapter.setOptionState(outer.selectedIndex.intValue(), true, true);
		outer.owner.onOptionSelected(outer.adapter.keyAt(outer.selectedIndex.intValue()), false);
	}
	
	@Override
	public void onAnimationRepeat(Animation animation)
	{
	}
	
	@Override
	public void onAnimationStart(Animation animation)
	{
	}
}
