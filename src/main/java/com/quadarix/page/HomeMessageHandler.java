/*
 * Turns messages posted to the home page into navigation, with msg.what as the page id and msg.obj
 * as its PageInfo.
 */
package com.quadarix.page;

import android.os.Handler;
import android.os.Message;

import com.quadarix.model.PageInfo;
import com.quadarix.helper.CommonUtil;
import com.quadarix.helper.LogReporter;
import com.quadarix.app.NavController;
import com.dralavan.moa.R;

class HomeMessageHandler extends Handler{
	
	final HomePage page;
	
	HomeMessageHandler(HomePage page){
		this.page=page;
	}

	@Override  
    public void handleMessage(Message msg) { 
    	// Id 4 is reported to LogReporter with its language, title and cover, and is then still
    	// pushed like any other id.
    	if(msg.what == 4){
			//打点
			PageInfo params=(PageInfo)msg.obj;
			LogReporter.getInstance().reportDetail(2, params.language, params.title, params.cover);			
    	}else if(msg.what == 16 && !CommonUtil.getInstance().isNetworkOnline()) {
    		CommonUtil.getInstance().showDialog(NavController.getStringRes(R.string.error_noNetwork), "", this.page.pageCallback,
					23);
    		return;
    	}
    	NavController.pushPage(msg.what, (PageInfo)msg.obj);
    }
	
}
