/*
 * Completes the subject-page request made for rank 11. On state 2 with a non-empty first page, it
 * builds play parameters from the first program item and the launch author, then jumps to the
 * controller's current pageId, which is 8 when reached from decideTarget. On any other state, or
 * an empty page, it sets pageId to 1 and jumps there with null parameters.
 */
package com.quadarix.baseView.start;

import com.quadarix.helper.ActivityHelper;
import com.quadarix.helper.DataManager;
import com.quadarix.helper.LogReporter;
import com.quadarix.helper.StateCallback;
import com.quadarix.model.ItemPage;
import com.quadarix.model.PageInfo;
import com.quadarix.model.ProgramItem;

class MvSubjectDataCallback implements StateCallback{
	final OtherAppStartController controller;
	MvSubjectDataCallback(OtherAppStartController c){
		controller=c;
	}
	@Override
	public void onStateChanged(int state) {
		PageInfo playParams = null;
		if(state == 2){
			ItemPage itemPage = DataManager.getInstance().getSubjectPage(
					ActivityHelper.getInstance().getPlayParams().cover, 1);
			// A null page and an empty page are treated the same and fall back to page 1.
			if(itemPage == null || itemPage.items.size() <= 0){
				controller.pageId = 1;
			}else{
				playParams = new PageInfo();
				playParams.cover = ((ProgramItem) itemPage.items.get(0)).cover;
				playParams.title = ((ProgramItem) itemPage.items.get(0)).title;
				playParams.pageUrl = "mv_subject";
				playParams.episodeIndex = 0;
				playParams.author = ActivityHelper.getInstance().getPlayParams().author;
				// lastPlayed gets the same launch cover that was used above as the subject key.
				playParams.lastPlayed = ActivityHelper.getInstance().getPlayParams().cover;
				playParams.language = "";
				LogReporter.getInstance().setInterviewId("");
			}
		}
		else{
			controller.pageId = 1;
		}

		controller.jumpTo(controller.pageId, playParams);
	}

}
