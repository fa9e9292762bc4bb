package com.quadarix.parser;

import android.os.Handler;
import android.os.Message;

class LoginFlowHandler extends Handler{
	
	final LoginFlowParser owner;
	
	LoginFlowHandler(LoginFlowParser p){
		owner = p;
	}
	
	// delivers the result once, then drops the callback
	public void handleMessage(Message msg) {
		if(owner.callback!=null)
		{
			owner.callback.onResult(msg.what);
			// Later messages are ignored until setCallback installs a new callback.
			owner.callback = null;			
		}
	}
}
