/*
 * Handles kids download messages whose what field is a percentage up to 100 or a status code above
 * it. The percentage goes to the static HomeCategoryView.kidsProgress. Only while the exit dialog
 * shows and kidsDownloading is set, it shows dialogs per fifth, dispatches the progress, and
 * handles completion (1001, page 30) or failure (1002 to 1004).
 */
package com.quadarix.baseView;

import android.os.Handler;
import android.os.Message;

import com.quadarix.app.NavController;
import com.quadarix.helper.CommonUtil;
import com.quadarix.model.PageInfo;
import com.dralavan.moa.R;

class SegmentReportHandler extends Handler {
	final HomeCategoryView owner;
	int finishCount = 0;
	int what = 0;
	/**
	 * Each flag marks its fifth as shown; nothing here clears them, so they last for the handler's
	 * lifetime.
	 */
	boolean reported0 = false;
	boolean reported1 = false;
	boolean reported2 = false;
	boolean reported3 = false;
	boolean reported4 = false;
	
	SegmentReportHandler(HomeCategoryView owner) {
		this.owner = owner;
	}

	@Override
	public void handleMessage(Message msg) {
		what = msg.what;

		if (what <= 100) {
			HomeCategoryView.kidsProgress = what;
		} else if (what > 100) {
			HomeCategoryView.kidsProgress = 0;
		}
		// show kids download progress.
		String progressText = owner.getKidsProgressText(HomeCategoryView.kidsProgress);
		if(CommonUtil.getInstance().isExitDialogShowing() && owner.kidsDownloading){
			// 每个进度区间只提示一次
			switch(what / 20){
			// what 45 gives 45 / 20 = 2; 100 gives 5 and status codes give 50, so neither shows a
			// dialog.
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
			case 4:
				if(!reported4){
					CommonUtil.getInstance().showDialog(progressText, "", null, 19);
					reported4 = true;
				}
				break;
			}
			
			CommonUtil.getInstance().dispatchKeyCode(HomeCategoryView.kidsProgress);

			if (what == 1001)
			{
				owner.stopKidsDownload();
				PageInfo playParams = new PageInfo();
				playParams.title = owner.homeCategories
						.getTag(owner.homeCategories.get(owner.focusIndex));
				finishCount++;
				// 只跳转一次
				if (finishCount == 1)
					NavController.pushPage(30, playParams);
			}

			if (what == 1002 || what == 1003 || what == 1004)
			{
				// Failures reuse the sports error string, clear kidsDownloading and restart the
				// idle timer with true.
				progressText = NavController
						. getStringRes(R.string.dlResource_sports_error);
				CommonUtil.getInstance().showDialog(progressText, "", null, 19);
				CommonUtil.getInstance().dispatchKeyCode(
						HomeCategoryView.kidsProgress);
				owner.kidsDownloading = false;
				owner.restartIdleTimer(true);
			}

			// The kids text is stored in the shared HomeCategoryView.sportsMessage, and only when
			// non-empty.
			if (!progressText.equals(""))
				HomeCategoryView.sportsMessage = progressText;
		}

	}

}
