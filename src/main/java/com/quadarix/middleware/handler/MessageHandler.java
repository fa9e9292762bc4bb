package com.quadarix.middleware.handler;

import android.os.Handler;
import android.os.Message;

import com.iflytek.xiri.inside.tv.TV;

class MessageHandler extends Handler {
	@Override
	public void handleMessage(Message msg) {
		 switch (msg.arg1) {
			case 0:
				TV.init(RemoteService.context, RemoteService.dataListener);
				RemoteService.initialized = true;
				break;
			case 1:
				if (!RemoteService.initialized) {
					TV.init(RemoteService.context, RemoteService.dataListener);
					RemoteService.initialized = true;
				}
				TV.writeData(msg.obj.toString());
				break;
			default:
				break;
		 }
	}
}
