/*
 * Reacts to the clock prompt built by PlayActivity. On timeout it hides the prompt and raises the
 * garden view in type 0. On dismissal it switches the player to kids play, hides its menu and sets
 * gardenShown, which PlayerCallback.onResume later uses to reshow the garden in type 1.
 */
package com.quadarix.page;

import android.view.View;

import com.quadarix.kids.PromptCallback;

class KidsClockCallback implements PromptCallback{
	final PlayActivity activity;
	KidsClockCallback(PlayActivity activity){
		this.activity = activity;
	}
	@Override
	public void onPromptTimeout() {
		if(activity.clockPromptView != null){
			activity.clockPromptView.setVisibility(View.GONE);
		}
		activity.container.bringChildToFront(activity.clockGardenView);
		activity.clockGardenView.setType(0);
		activity.clockGardenView.setVisibility(View.VISIBLE);
	}
	
	@Override
	public void onPromptDismiss() {
		if(activity.player != null){
			activity.player.setKidsPlay();
			activity.player.hideMenu();
			activity.gardenShown=true;
		}
		if(activity.clockPromptView != null){
			activity.clockPromptView.setVisibility(View.GONE);
		}
	}
}
