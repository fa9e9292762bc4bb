/*
 * Forwards each received Message to the AgentManager's current listener, logging its what and arg1
 * first, and drops the message when no listener is set.
 */
package com.quadarix.middleware.agent;

import android.os.Message;

class MessageCallbackAdapter implements MessageListener {
	
	final AgentManager am;
	
	MessageCallbackAdapter(AgentManager am) {
		this.am = am;
	}
	
	@Override
	public void onMessage(Message msg) {
		// Checking the listener and calling it happen under this adapter's monitor, so concurrent
		// messages reach the listener one at a time.
		synchronized (this) {
			if(am.listener != null) {
				Logger.log("HttpAgent", "OutCb.update=============>" 
    					+ msg.what + ","+ msg.arg1);
				am.listener.onMessage(msg);
			}
		}
	}
	
}
