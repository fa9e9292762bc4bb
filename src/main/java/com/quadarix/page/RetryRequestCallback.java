/*
 * On completion, requests the home recommendation again and passes the result to a
 * RetryResultCallback that reaches this callback's page.
 */
package com.quadarix.page;

import com.quadarix.model.Callback;
import com.quadarix.helper.DataManager;

class RetryRequestCallback implements Callback{
	
	final HomePage page;
	
	RetryRequestCallback(HomePage page){
		this.page=page;
	}

	@Override
	public void onComplete() {
		DataManager.getInstance().requestHomeRecommend(new RetryResultCallback(this));
	}
}
