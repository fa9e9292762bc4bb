/*
 * Handles TV-live voice callbacks and routes each one to the VoiceAdapter singleton. A channel
 * number becomes pageChanged. A channel name goes to commandReceived when a voice host exists, and
 * otherwise opens the external StartActivity on its live page. Next channel and previous channel
 * stop and start voice.
 */
package com.quadarix.voiceadapter;

import android.content.Intent;
import android.util.Log;

import com.iflytek.xiri.AppService;

class TVLiveListener implements AppService.ITVLiveListener {
	final IflytekService service;

	TVLiveListener(IflytekService service) {
		this.service = service;
	}

	@Override
	public void onChangeChannel(int channelNumber) {
		Log.d("IflytekService_Moretv", "onTVDemand " + channelNumber);

		VoiceAdapter.getInstance().pageChanged(channelNumber);
	}

	@Override
	public void onChangeChannel(String channelName, String windowid) {
		Log.d("IflytekService_Moretv", "onTVDemand,channelName " + channelName
				+ ",windowid:" + windowid);
		if (VoiceAdapter.getInstance().hasVoiceHost()) {
			VoiceAdapter.getInstance().commandReceived(channelName);
		} else {
			// The channel name is appended as received, without encoding.
			String linkdata = "page=live&channelName=" + channelName;
			Intent intent = new Intent();
			intent.setClassName("com.dralavan.moa", "com.dralavan.moa.StartActivity");
			intent.putExtra("Data", linkdata);
			// ReturnMode is 1 here, as in VideoSearchListener, while IflytekService sends 0.
			intent.putExtra("ReturnMode", 1);
			// NEW_TASK is required because the activity is started from a service context.
			intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
			this.service.startActivity(intent);
		}
	}

	@Override
	public void onNextChannel() {
		Log.d("IflytekService_Moretv", "onNextChannel ");
		
		VoiceAdapter.getInstance().stopVoice();
	}

	@Override
	public void onOpen() {
		Log.d("IflytekService_Moretv", "onTVDemand ");
	}

	@Override
	public void onPrevChannel() {
		Log.d("IflytekService_Moretv", "onPrevChannel ");
		
		VoiceAdapter.getInstance().startVoice();
	}
}
