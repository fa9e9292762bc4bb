/*
 * Closes the clock garden overlay on the music home view and navigates back to the category level.
 */
package com.quadarix.kids;

import android.view.View;

import com.quadarix.app.NavController;

class KidsGardenCallback implements GardenCallback
{

	final KidsMusicHomeView musicView;

	KidsGardenCallback(KidsMusicHomeView musicView)
	{
		this.musicView = musicView;
	}

	/**
	 * Hides the garden overlay only if it exists, then always navigates back, even when the
	 * overlay is missing.
	 */
	@Override
	public void onClose()
	{
		if (musicView.clockGardenView != null)
		{
			musicView.clockGardenView.setVisibility(View.GONE);
		}
		NavController.backToCategory();
	}
}
