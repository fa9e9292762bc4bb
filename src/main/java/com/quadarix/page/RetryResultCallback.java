/*
 * Handles the result of a home-recommend retry through the page reached via its
 * RetryRequestCallback. Result 2 focuses the first page and loads recent items; any other result
 * retries again only while curRetryCount is below 2.
 */
package com.quadarix.page;

import com.quadarix.baseView.HomeView;
import com.quadarix.helper.LogReporter;
import com.quadarix.helper.StateCallback;

class RetryResultCallback implements StateCallback{
	
	final RetryRequestCallback callback;
	
	RetryResultCallback(RetryRequestCallback callback){
		this.callback=callback;
	}
	
	@Override
	public void onStateChanged(int result) {
		LogReporter.logDebug("HomePage-", "-----retryRequestHomeDataCB-----result-----"+result);
		if(result==2){
			//刷新成功
			this.callback.page.mainView.setPageFocus(HomeView.firstPageType);
			this.callback.page.loadRecentItem();
		}else if(this.callback.page.curRetryCount<2){//失败,重试
			this.callback.page.retryRequestHomeData();
		}
	}

}
