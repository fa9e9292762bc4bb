/*
 * Handles sports download messages whose what field is a percentage up to 100 or a status code
 * above it. The percentage goes to the static HomeCategoryView.sportsProgress. Only while the exit
 * dialog shows and sportsDownloading is set, it shows one dialog per quarter, dispatches the
 * progress, and handles completion (1001) or failure (1002 to 1004).
 */
package com.quadarix.baseView;

import android.os.Handler;
import android.os.Message;

import com.quadarix.app.NavController;
import com.quadarix.helper.CommonUtil;
import com.quadarix.model.PageInfo;
import com.dralavan.moa.R;

class ProgressReportHandler extends Handler {
	final HomeCategoryView owner;
	int loginCount = 0;
	int what = 0;
	
	/**
	 * Set once a quarter's dialog has been shown and never cleared here, so each quarter shows at
	 * most once per handler.
	 */
	boolean reported0 = false;
	boolean reported1 = false;
	boolean reported2 = false;
	boolean reported3 = false;
	
	ProgressReportHandler(HomeCategoryView owner) {
		this.owner = owner;
	}

	@Override
	public void handleMessage(Message msg) {
		what = msg.what;

		if (what <= 100) {
			HomeCategoryView.sportsProgress = what;
		} else if (what > 100) {
			HomeCategoryView.sportsProgress = 0;
		}
		// show sports download progress.
		String progressText = owner.getSportsProgressText(HomeCategoryView.sportsProgress);
		if(CommonUtil.getInstance().isExitDialogShowing() && owner.sportsDownloading){
			// what 60 gives 60 / 25 = 2; 100 gives 4 and status codes give 40, so neither matches
			// a case.
			switch(what / 25){
			case 0:
				if(!reported0){
					CommonUtil.getInstance().showDialog(progressText, "", null, 19);
					reported0 = true;
				}
				break;
			case 1:
				if(!reported1){
					CommonUtil.getInstance().showDialog(progressText, "", null, 19);
					reported1 = true;
				}
				break;
			case 2:
				if(!reported2){
					CommonUtil.getInstance().showDialog(progressText, "", null, 19);
					reported2 = true;
				}
				break;
			case 3:
				if(!reported3){
					CommonUtil.getInstance().showDialog(progressText, "", null, 19);
					reported3 = true;
				}
				break;
			}
			CommonUtil.getInstance().dispatchKeyCode(HomeCategoryView.sportsProgress);

			if (what == 1001) {
				owner.stopSportsDownload();

				PageInfo playParams = new PageInfo();
				playParams.title = owner.homeCategories
						.getTag(owner.homeCategories.get(owner.focusIndex));
				// Counts completions so only the first 1001 pushes page 23.
				loginCount++;
				if (loginCount == 1)
					NavController.pushPage(23, playParams);
			}

			if (what == 1002 || what == 1003 || what == 1004) {
				progressText = NavController
						. getStringRes(R.string.dlResource_sports_error);
				CommonUtil.getInstance().showDialog(progressText, "", null, 19);
				CommonUtil.getInstance().dispatchKeyCode(
						HomeCategoryView.sportsProgress);
				owner.sportsDownloading = false;
				owner.restartIdleTimer(true);
			}
			if (!progressText.equals(""))
				HomeCategoryView.sportsMessage = progressText;
			}
		}

}
