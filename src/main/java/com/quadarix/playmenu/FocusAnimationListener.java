/*
 * Runs when the side menu's focus slide finishes: it marks the row at selectedIndex with
 * setOptionState(true, true) and reports that row's option key to the owner with false. Start and
 * repeat events are ignored.
 */
package com.quadarix.playmenu;

import android.view.animation.Animation;

class FocusAnimationListener implements Animation.AnimationListener
{
	final SideMenuView menuView;
	
	FocusAnimationListener(SideMenuView menuView)
	{
		this.menuView = menuView;
	}
	
	@Override
	public void onAnimationEnd(Animation animation)
	{
		menuView.adapter.setOptionState(menuView.selectedIndex.intValue(), true, true);
		menuView.owner.onOptionSelected(menuView.adapter.keyAt(menuView.selectedIndex.intValue()), false);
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
