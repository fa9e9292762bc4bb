/*
 * Handles a position selection from the live play view. Index 1 reports the watch time and exits
 * playback. Any other index opens page 4 for the live channel item at position summary, after
 * logging a detail event and exiting playback.
 */
package com.quadarix.playcontrol;

import com.quadarix.app.NavController;
import com.quadarix.helper.ActivityHelper;
import com.quadarix.helper.DataManager;
import com.quadarix.helper.LogReporter;
import com.quadarix.helper.PlayEvent;
import com.quadarix.model.LiveItem;
import com.quadarix.model.PageInfo;
import com.quadarix.util.PositionListener;

import java.util.ArrayList;

class ItemClickListener implements
PositionListener {

	final LivePlayController owner;

	ItemClickListener(LivePlayController controller) {
		owner = controller;
	}

	@Override
	public void onPositionChanged(int index, int summary) {
		if (index == 1) {
			owner.reportDuration(PlayEvent.userExit);
			owner.exitPlay();
		} else {
			ArrayList demandList = DataManager.getInstance().getLiveChannelItems();
			// With a missing or empty list the method returns before exiting, so playback
			// continues.
			if(demandList==null||demandList.size()==0) {
                return ;
            }
			String coverage = ((LiveItem) demandList.get(summary)).cover;

			PageInfo pageInfo = new PageInfo();
			String pagePrefix = owner.pagePrefix;
            pageInfo.cover=coverage;
            pageInfo.title=((LiveItem) demandList.get(summary)).title;
            // The dash is added only for a non-empty prefix: prefix "home", channel index 3 and
            // sid "a1" give "home-3-a1-jingpin", while an empty prefix gives "3-a1-jingpin".
            if (owner.pagePrefix.length() > 0) {
                pagePrefix += "-";
            }
			LogReporter.getInstance().reportDetail(
					10,
					pagePrefix + owner.channelIndex
							+ "-" + owner.playInfo.sid + "-jingpin",
                    ((LiveItem) demandList.get(summary)).title,
					((LiveItem) demandList.get(summary)).cover);
            // The new page is pushed only after the restart mark, the duration report and exitPlay
            // have run.
            ActivityHelper.getInstance().markRestart();
			owner.reportDuration(PlayEvent.userExit);
			owner.exitPlay();
            NavController.pushPage(4, pageInfo);
		}
	}
}
