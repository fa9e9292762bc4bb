/*
 * Voice-assistant service that, on creation, registers five listeners and creates the Feedback
 * they share through package fields. App commands arrive at dispatchCommand, which maps the
 * command to link data and speaks an acknowledgement. When VoiceAdapter reports no voice host, it
 * then launches the external StartActivity with that data. Each listener holds this service and
 * calls back into it to speak or to start activities.
 */
package com.quadarix.voiceadapter;

import android.content.Intent;
import android.os.Build;
import android.util.Log;

import com.iflytek.xiri.AppService;
import com.iflytek.xiri.Feedback;

public class IflytekService extends AppService {
	private AppService.IAppListener appListener = new AppCommandListener(
			this);
	private AppService.IVideoIntentListener videoIntentListener = new VideoIntentListener(
			this);
	private AppService.IVideoSearchListener videoSearchListener = new VideoSearchListener(
			this);
	/**
	 * Assigned only in onCreate on SDK 11 or newer. AppCommandListener calls begin on it before
	 * dispatchCommand speaks through it.
	 */
	Feedback feedback;

	AppService.ILocalAppListener localAppListener = new LocalAppListener(
			this);

	private AppService.ITVLiveListener tvLiveListener = new TVLiveListener(
			this);

	/**
	 * Example: "opencommand2" maps to "flag=voice_historyplay" and gets the second message; any
	 * other command gives "flag=voice" and the first message.
	 */
	final void dispatchCommand(String command) {

		String strLinkData = this.mapCommand(command);
		Log.d("IflytekService_Moretv", "linkdata: " + strLinkData);
		if(strLinkData.equals("flag=voice"))
		{
			feedback.feedback("嗯呐!", 2);
		}
		else
		{
			feedback.feedback("猫猫为你接着播 ^_^", 2);
		}

        this.startMoaActivity(strLinkData);

	}

	/**
	 * command must be non-null, since equals is called on it.
	 */
	private String mapCommand(String command) {
		if (command.equals("opencommand2")) {
			return "flag=voice_historyplay";
		}

		return "flag=voice";
	}

	private void startMoaActivity(String linkData) {
		// the app is only launched when VoiceAdapter reports no voice host
		if (!VoiceAdapter.getInstance().hasVoiceHost()) {
			Intent intent = new Intent();
			intent.setClassName("com.dralavan.moa", "com.dralavan.moa.StartActivity");
			intent.putExtra("Data", linkData);
			intent.putExtra("ReturnMode", 0);
			intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
			this.startActivity(intent);
		}
	}

	@Override
	public void onCreate() {
		Log.d("IflytekService_Moretv", "onCreate");
		if (Build.VERSION.SDK_INT >= 11) {
			this.setAppListener(this.appListener);
			this.setVideoSearchListener(this.videoSearchListener);
			this.setVideoIntentListener(this.videoIntentListener);
			this.setLocalAppListener(this.localAppListener);
			this.setTVLiveListener(this.tvLiveListener);
			this.feedback = new Feedback(this);
			super.onCreate();
		}
	}

	@Override
	public void onDestroy() {
		Log.d("IflytekService_Moretv", "onDestroy");
		super.onDestroy();
	}

	@Override
	protected void onInit() {
	}

}
