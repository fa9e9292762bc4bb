package com.quadarix.middleware.handler;

import android.util.Log;

import com.iflytek.xiri.inside.tv.TV;

class DataListener implements TV.IDataListener {
	@Override
	public void onData(String str) {
		Log.i("SampleApp_HttpRequestParser2", "ondata:" + str);
		RemoteService.lastData = str;
	}
}
