/*
 * Delivers task results on its handler's thread: code 1 hands an EventMessage's event to its
 * listener, and code 2 calls a held callback with its type. Other codes and null objects are
 * ignored.
 */
package com.quadarix.helper;

import android.os.Handler;
import android.os.Message;

import com.quadarix.event.EventMessage;
import com.quadarix.model.CallbackHolder;

class TaskResultHandler extends Handler {
	final TaskManager manager;
	TaskResultHandler(TaskManager manager) {
		this.manager = manager;
	}
	
	@Override
	public void handleMessage(Message msg) {
		switch (msg.what) {
			case 1: {
				EventMessage message = (EventMessage)msg.obj;
				if (message != null) {
					message.listener.handle(message.event);
				}
				break;
			}
			
			case 2: {
				// notify the caller once, then drop the callback
				CallbackHolder container = (CallbackHolder)msg.obj;
				if (container != null && container.callback != null){
					container.callback.onResult(container.type);
					container.callback = null;
				}
				break;
			}
			
			default:
				break;
		}
	}
}
