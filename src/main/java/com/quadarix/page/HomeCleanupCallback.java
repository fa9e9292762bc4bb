/*
 * On index 0, stops feedback log recording and then leaves through NavController.goBack; any other
 * index does nothing.
 */
package com.quadarix.page;

import com.quadarix.baseCtrl.IndexListener;
import com.quadarix.helper.FeedbackLogRecorder;
import com.quadarix.app.NavController;

class HomeCleanupCallback implements IndexListener{

	final HomePage page;
	
	HomeCleanupCallback(HomePage page){
		this.page=page;
	}
	
	@Override
	public void onIndexSelected(int index) {
		if(index==0){
			FeedbackLogRecorder.getInstance().stopRecording();
			NavController.goBack();
		}		
	}

}
