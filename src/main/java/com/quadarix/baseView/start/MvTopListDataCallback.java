/*
 * Completes the top-list request made for rank 19. On state 2 with a non-empty list, it builds
 * play parameters from the first program item and from the dash-separated fields of the launch
 * shareUrl, then jumps to the controller's pageId. On any other state, or an empty list, it jumps
 * to page 1 with null parameters.
 */
package com.quadarix.baseView.start;

import com.quadarix.helper.ActivityHelper;
import com.quadarix.helper.DataManager;
import com.quadarix.helper.LogReporter;
import com.quadarix.helper.StateCallback;
import com.quadarix.model.PageInfo;
import com.quadarix.model.ProgramItem;

import java.util.ArrayList;

 class MvTopListDataCallback implements StateCallback {
	final OtherAppStartController controller;

	MvTopListDataCallback(OtherAppStartController c) {
		controller = c;
	}

	@Override
	public void onStateChanged(int state) {
		PageInfo playParams = null;
		if (state == 2) {
			ArrayList<ProgramItem> itemList = DataManager.getInstance()
					.getTopList(1);
			if (itemList == null || itemList.size() <= 0) {
				controller.pageId = 1;
			} else {
				// decideTarget only makes this request after the shareUrl splits into exactly
				// three parts; for example, "a-b-c" gives url a, audio b and sound c.
				String[] sourceInfo = ActivityHelper.getInstance().getPlayParams().shareUrl.split("-");
				ProgramItem item = itemList.get(0);
				playParams = new PageInfo();
				playParams.cover = item.cover;
				playParams.title = item.title;
				playParams.pageUrl = "mv_top_list";
				playParams.episodeIndex = 0;
				playParams.url = sourceInfo[0];
				playParams.author = ActivityHelper.getInstance().getPlayParams().author;
				playParams.audio = sourceInfo[1];
				playParams.sound = sourceInfo[2];
				playParams.language = "";
				LogReporter.getInstance().setInterviewId("");
			}
		} else {
			controller.pageId = 1;
		}

		controller.jumpTo(controller.pageId, playParams);
	}
}
