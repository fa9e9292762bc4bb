/*
 * Timer tick that polls DataManager's home data state and counts ticks in the page's loadCount.
 * State 2 cancels homeDataTask, focuses the first page and loads recent items; states 0 and 3
 * cancel and retry at once.
 */
package com.quadarix.page;

import com.quadarix.baseView.HomeView;
import com.quadarix.model.Callback;
import com.quadarix.helper.DataManager;
import com.quadarix.helper.LogReporter;

class HomeDataCheckTimerCallback implements Callback{
	
	final HomePage page;
	
	HomeDataCheckTimerCallback(HomePage page){
		this.page=page;
	}

	/**
	 * 检查首页数据状态，超过5次，重试
	 */
	@Override
	public void onComplete() {
		this.page.loadCount++;
		int dataState = DataManager.getInstance().getDataState();
		LogReporter.logDebug("HomePage-", "-----checkHomeDataTimerCB------curCheckCount："+this.page.loadCount+" dataState:"+dataState);
		switch (dataState) {
		case 1:
			// State 1 retries only once loadCount reaches 5; if loadCount was zero before the
			// first tick, that is the fifth tick.
			if(this.page.loadCount >= 5){
				this.page.homeDataTask.cancel();
				this.page.retryRequestHomeData();
			}
			break;
		case 2:
			this.page.homeDataTask.cancel();
			this.page.mainView.setPageFocus(HomeView.firstPageType);
			this.page.loadRecentItem();
			break;
		case 0:
		case 3:
			this.page.homeDataTask.cancel();
			this.page.retryRequestHomeData();
			break;
		}
	}

}
