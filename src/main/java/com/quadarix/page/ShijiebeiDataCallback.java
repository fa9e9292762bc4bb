/*
 * On state 2, fetches the sport_shijiebei site info into page.sportData and sets a SportTabAdapter
 * over its items as the first tag row's listener. When recovery data exists, it is restored,
 * message 0 is rescheduled on the page handler for 500 ms later, and the arrows are updated.
 * Otherwise item 0 is removed and the first tag row takes focus.
 */
package com.quadarix.page;

import com.quadarix.app.NavController;
import com.quadarix.baseCtrl.sport.SportTabAdapter;
import com.quadarix.helper.ContentRequestManager;
import com.quadarix.helper.StateCallback;

class ShijiebeiDataCallback implements StateCallback{
	final WorldCupPage page;
	ShijiebeiDataCallback(WorldCupPage page){
		this.page = page;
	}

	@Override
	public void onStateChanged(int state) {
		if (state == 2) {
			page.sportData = ContentRequestManager.getInstance()
					.getSportListSiteInfo("sport_shijiebei");
			if (page.sportData != null) {
				page.firstListener = new SportTabAdapter(
						NavController.getContext(),page.sportLoader,
						page.sportData.items, true,
						page.firstShowListener);
				page.firstTagView.setShowListener(page.firstListener);
				// 有待恢复的数据时恢复焦点
				if (page.firstRecover!=null){
					page.restoreRecoverData();
					// Removing any pending message 0 first keeps only one queued.
					page.handler.removeMessages(0);
					page.handler.sendEmptyMessageDelayed(0,500L);
					page.updateArrowStates();
				}else {
					page.firstListener.removeItemAt(0);
					page.firstTagView.setState(true);
				}
			}
		}
	}

}
