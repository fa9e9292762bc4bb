/*
 * Runs after episode history has been requested and picks the start page. If there is at least one
 * history entry, it builds play parameters from the first item and goes to page 8. Otherwise it
 * goes to page 1 with null parameters. The chosen id is also written to the controller's pageId,
 * and the state argument is not examined.
 */
package com.quadarix.baseView.start;

import com.quadarix.helper.DataManager;
import com.quadarix.helper.LogReporter;
import com.quadarix.helper.StateCallback;
import com.quadarix.model.CollectItem;
import com.quadarix.model.PageInfo;

import java.util.ArrayList;

class HistoryDataCallback implements StateCallback{
	final OtherAppStartController controller;
	HistoryDataCallback(OtherAppStartController c){
		controller=c;
	}
	@Override
	public void onStateChanged(int state) {
		LogReporter.logDebug("StartPage", "-----historyDataCb------");
		PageInfo playParams = null;
		ArrayList<CollectItem> items = DataManager.getInstance().getEpisodeHistoryList();
		if (items.size() > 0) {
			LogReporter.logDebug("StartPage", "----has data------");
			playParams = new PageInfo();
			playParams.url = items.get(0).url;
			playParams.cover = items.get(0).cover;
			if(playParams.title.equals("movie")){
				playParams.cover = items.get(0).url;
			}
			playParams.playCount = 1;
			controller.pageId = 8;
		}
		else {
			LogReporter.logDebug("StartPage", "----no data------");
			controller.pageId = 1;
		}

		controller.jumpTo(controller.pageId, playParams);
	}
}
