/*
 * Receives DataManager state changes for an ActivityTracker and, for type 2 alone, hands the
 * current message list to FloatWindowManager.
 */
package com.quadarix.helper;

import java.util.ArrayList;

class MessageForwarder implements StateCallback{
	final ActivityTracker owner;
	
	MessageForwarder(ActivityTracker outter)
	{
		owner = outter;
	}

	@Override
	public void onStateChanged(int type) {
		switch(type)
		{
	        case 2:
	        	ArrayList messageList = DataManager.getInstance().getMessageList();
	    		LogReporter.logDebug("tag", "msgList:size："+ messageList.size());
	        	// Shows nothing unless all three hold: messages present, at least one tracked
	        	// activity, and message prompts enabled.
	        	if (messageList.size() > 0 && owner.activities.size() > 0 && AppSettings.getInstance().isMessagePrompt())
	        	{
                    FloatWindowManager.getInstance(owner.context).setItems(messageList);
	        	}
	        	break;
	        default:
	        	break;
		}
	}
	
}
