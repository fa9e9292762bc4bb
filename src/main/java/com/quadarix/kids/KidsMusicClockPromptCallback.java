/*
 * Handles the rest-warning prompt on the music home view: a timeout switches to the garden
 * overlay, and a dismissal tears the player down.
 */
package com.quadarix.kids;

import android.view.View;

class KidsMusicClockPromptCallback implements PromptCallback
{

	final KidsMusicHomeView musicView;

	KidsMusicClockPromptCallback(KidsMusicHomeView musicView)
	{
		this.musicView = musicView;
	}

	/**
	 * Shows the garden in mode 0, where the finish callback uses mode 1; it assumes
	 * clockGardenView exists, unlike the null-checked callers.
	 */
	@Override
	public void onPromptTimeout()
	{
		musicView.clockPromptView.setVisibility(View.GONE);
		musicView.bringChildToFront(musicView.clockGardenView);
		musicView.clockGardenView.setType(0);
		musicView.clockGardenView.setVisibility(View.VISIBLE);
	}

	@Override
	public void onPromptDismiss()
	{
		// Needs videoController already created by setData; setPlayPause is called before
		// onDestroy releases the controller.
		musicView.videoController.setPlayPause(true);
		musicView.clockPromptView.setVisibility(View.GONE);
		musicView.videoController.onDestroy();
	}
}
