/*
 * On index 1, opens page 10 with a PageInfo titled networkCheck; any other index does nothing.
 */
package com.quadarix.page;

import com.quadarix.baseCtrl.IndexListener;
import com.quadarix.model.PageInfo;
import com.quadarix.app.NavController;

class NetworkCheckCallback implements IndexListener{
	
	final HomePage page;
	
	NetworkCheckCallback(HomePage page){
		this.page=page;
	}
	@Override
	public void onIndexSelected(int index) {
		if(index==1){
			PageInfo params = new PageInfo();
			params.title="networkCheck";
			NavController.pushPage(10,params);
		}		
	}

}
