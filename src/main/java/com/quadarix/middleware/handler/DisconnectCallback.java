package com.quadarix.middleware.handler;

import android.util.Log;

import com.quadarix.middleware.playback.RemoteCommand;
import com.quadarix.middleware.playback.StatusCallback;

class DisconnectCallback implements StatusCallback {
	@Override
	public void dispatch(RemoteCommand cmd) {
		if (cmd.getCode() == 7 && RemoteService.callback != null) {
			Log.i("SampleApp_HttpRequestParser2", "RemoteControlCallback,mobile disconnect");
			RemoteService.callback.dispatch(cmd);
		}
	}	
}
