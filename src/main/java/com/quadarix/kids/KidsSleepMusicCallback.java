/*
 * Plays a random good-night song once the sleep list is available, but only while the kids home
 * level, 30, is current.
 */
package com.quadarix.kids;

import com.quadarix.app.NavController;
import com.quadarix.helper.LogReporter;
import com.quadarix.helper.DataManager;
import com.quadarix.helper.StateCallback;
import com.quadarix.model.ProgramItem;
import com.quadarix.model.PageInfo;

import java.util.ArrayList;
import java.util.Random;

class KidsSleepMusicCallback  implements StateCallback
{

	final KidsHomeView homeView;

	KidsSleepMusicCallback(KidsHomeView view)
	{
		homeView = view;
	}
	@Override
	public void onStateChanged(int state)
	{
		// If navigation has already left level 30, the result is ignored and the overlay is left
		// as it is.
		if (NavController.getCurrentLevel() == 30)
		{
			// The overlay is hidden before the state is checked, so it closes on failure too.
			homeView.setShowGoodNightView(false);
			if (state == 2)
			{
				PageInfo params = new PageInfo();
				params.title = "kids";
				params.pageUrl = "kids_sleep";
				params.author = "晚安曲";
				ArrayList<ProgramItem> list = DataManager.getInstance()
						.getKidsSleepList();
				if (list != null && list.size() > 0)
				{
					// The random index lies in 0 to size - 1, for example 0 to 4 for five songs;
					// it is stored in totalEpisodes and used to pick the cover.
					params.totalEpisodes = new Random().nextInt(list.size());
					ProgramItem item = list.get(params.totalEpisodes);
					params.cover = item.coverUrl;
					NavController.pushPage(
							8,
							params);
				}
				else
				{
					// State 2 with an empty or null list only logs, and no page is opened.
					LogReporter.logDebug("KidsHomeView",
							"no kids sleep music");
				}
			}
			else
			{
				LogReporter.logDebug("KidsHomeView",
						"request kids sleep music error");
			}
		}
	}
}
