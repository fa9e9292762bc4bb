/*
 * When the music video controller reports it has finished, it raises the clock garden overlay
 * above its siblings in mode 1.
 */
package com.quadarix.kids;

import android.view.View;

class KidsGardenShowCallback implements KidsFinishListener
{

	final KidsMusicHomeView musicView;

	KidsGardenShowCallback(KidsMusicHomeView musicView)
	{
		this.musicView = musicView;
	}

	@Override
	public void onFinish()
	{
		if (musicView.clockGardenView != null)
		{
			// Brought to front before it is made visible, so it draws over the player and the
			// recommendation list.
			musicView.bringChildToFront(musicView.clockGardenView);
			musicView.clockGardenView.setType(1);
			musicView.clockGardenView.setVisibility(View.VISIBLE);
		}
	}
}
