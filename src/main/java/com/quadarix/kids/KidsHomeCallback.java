/*
 * Handles the three choices of the good-night overlay on the kids home view: go home, play sleep
 * music, or cancel.
 */
package com.quadarix.kids;

import com.quadarix.app.NavController;
import com.quadarix.helper.DataManager;
import com.quadarix.model.ProgramItem;

import java.util.ArrayList;

class KidsHomeCallback implements GoodnightCallback
{

	final KidsHomeView homeView;

	KidsHomeCallback(KidsHomeView view)
	{
		homeView = view;
	}
	@Override
	public void onOtherOption()
	{
		homeView.setShowGoodNightView(false);
		NavController.backToHome();
	}

	/**
	 * Uses the cached sleep list when it is non-empty and calls the sleep-music callback directly
	 * with state 2; otherwise it requests the list and passes that callback, which then gets the
	 * state itself.
	 */
	@Override
	public void onListenMusic()
	{
		ArrayList<ProgramItem> list = DataManager.getInstance()
				.getKidsSleepList();
		if (list != null && list.size() > 0)
		{
			homeView.sleepMusicCallback.onStateChanged(2);
		}
		else
			DataManager.getInstance().requestKidsSleepList(homeView.sleepMusicCallback);
	}

	/**
	 * Cancel only hides the overlay and leaves navigation where it is.
	 */
	@Override
	public void onCancel()
	{
		homeView.setShowGoodNightView(false);
	}
}
