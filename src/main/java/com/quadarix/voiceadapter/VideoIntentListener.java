package com.quadarix.voiceadapter;

import android.content.Intent;
import android.net.Uri;
import android.util.Log;

import com.iflytek.xiri.AppService;

class VideoIntentListener implements AppService.IVideoIntentListener {
	final IflytekService service;

	VideoIntentListener(IflytekService service) {
		this.service = service;
	}

	@Override
	public void onExecute(Intent intent) {
		Log.d("IflytekService_Moretv", "IVideoIntentListener onExecute "
				+ intent.toURI());
		Log.d("IflytekService_Moretv", "onSearch ,name:"
				+ intent.getStringExtra("name"));
		// Retargets the received intent, so its own extras travel to StartActivity. The name goes
		// in percent-encoded, and a missing name becomes "keyword=null". searchFlag is 1 here and 3 in
		// VideoSearchListener.
		intent.setClassName("com.dralavan.moa", "com.dralavan.moa.StartActivity");
		intent.putExtra("Data",
				("page=search&keyword=" + Uri.encode(intent.getStringExtra("name")) + "&searchFlag=1"));
		intent.putExtra("ReturnMode", 0);
		intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		this.service.startActivity(intent);
	}
}
