/*
 * Singleton linking the app to the voice service. init stores the Context and VoiceHost that later
 * calls need. initTv and sendData open the TV data channel with TvDataListener, and startIflytek
 * passes VoiceHostBridge to VoiceSceneHandler. The protected methods relay events to the host and
 * do nothing when none is set. Every public method except getInstance returns early below SDK 11.
 */
package com.quadarix.voiceadapter;

import android.content.Context;
import android.util.Log;

import com.iflytek.xiri.AppService;
import com.iflytek.xiri.inside.tv.TV;
import com.iflytek.xiri.video.channel.ChannelItem;

import java.util.ArrayList;

/**
 * 语音功能的适配器，App通过VoiceAdapter来将系统逻辑与语音逻辑隔离
 */
public class VoiceAdapter {
	/**
	 * Read directly by VoiceHostBridge and by the relay methods; it stays null until init runs on
	 * SDK 11 or higher.
	 */
	VoiceHost voiceHost;
	/**
	 * Set only by initTv; TvDataListener reads it for each string from TV.
	 */
	CommandCallback listener;
	VoiceBridge bridge = new VoiceHostBridge(this);
	TV.IDataListener dataListener = new TvDataListener(this);

	private static VoiceAdapter instance;
	private Context context;

	/**
	 * Set by initTv or by the first sendData after init, so TV.init runs only once through these two
	 * paths.
	 */
	private boolean tvReady = false;

	public static VoiceAdapter getInstance(){
		if(instance == null)
			instance = new VoiceAdapter();
		return instance;
	}

	protected void pageChanged(int pageId){
		if(voiceHost != null)
			voiceHost.onPageChange(pageId);
	}
	/**
	 *
	 * @param ctx
	 * @param host 语音命令执行的宿主
	 */
	public void init(Context ctx, VoiceHost host){
		Log.i("voiceadapter", "init voiceadapter");
		if (android.os.Build.VERSION.SDK_INT < 11) { return; }
		context = ctx;
		voiceHost = host;
	}
	/**
	 *
	 * @param cb 接收语音指令的回调
	 */
	public void initTv(CommandCallback cb){
		if (android.os.Build.VERSION.SDK_INT < 11) { return; }
		// Without a Context from init, TV.init cannot be called, so listener stays unset and
		// nothing happens.
		if (context == null) { return; }
		Log.i("voiceadapter", "init innerIflyTek");
		listener = cb;
		tvReady = true;

		TV.init(context, dataListener);
	}

	protected void setCurrentChannel(String sid){
		if(voiceHost != null)
			voiceHost.setCurrentChannel(sid);
	}
	/**
	 * 通知语音服务status
	 * @param url
	 * @param isSubcribe
	 */
	public void notifyLiveStatus(String url, boolean isSubcribe){
		if (android.os.Build.VERSION.SDK_INT < 11) { return; }
		Log.i("voiceadapter", "notifyTVLiveStatus");
		IflytekService.notifyTVLiveStatus(context, url, isSubcribe);
	}
	/**
	 * 更新频道列表到语音服务
	 * @param channels
	 */
	public void updateChannels(ArrayList channels){
		if (android.os.Build.VERSION.SDK_INT < 11) { return; }
		Log.i("voiceadapter", "initChannel");
		ArrayList<ChannelItem> list = new ArrayList<ChannelItem>();
		ChannelItem ci = null;
		StringPair chn = null;
		// Each element must be a StringPair. name becomes the channel name and value the channel
		// number, with cachehours fixed at 0.
		for(int i=0; i<channels.size(); i++){
			chn = (StringPair)channels.get(i);
			ci = new ChannelItem();
			ci.name = chn.name;
			ci.number = chn.value;
			ci.cachehours = 0;
			list.add(ci);
		}
		AppService.updateTVChannel(context, list);
	}
	/**
	 * 初始化讯飞服务
	 */
	public void startIflytek(){
		if (android.os.Build.VERSION.SDK_INT < 11) { return; }
		if (context == null) { return; }
		Log.i("voiceadapter", "init IflyTek");

		VoiceSceneHandler.getInstance().init(context, bridge);
	}

	protected void commandReceived(String command){
		if(voiceHost != null)
			voiceHost.onCommand(command);
	}

	protected void resultReceived(String result){
		if(voiceHost != null)
			voiceHost.onResult(result);
	}

	protected boolean hasVoiceHost(){
		return voiceHost != null;
	}

	protected void startVoice(){
		if(voiceHost!=null)
			voiceHost.startVoice();
	}

	public void sendData(String data){
		if (android.os.Build.VERSION.SDK_INT < 11) { return; }
		if (context == null) { return; }
		// If initTv has not run, the first call initializes TV with dataListener and then writes.
		// Once tvReady is set, only non-null data is written.
		if((data != null) && tvReady){
			TV.writeData(data);
		}else if(!tvReady){
			tvReady = true;
			TV.init(context, dataListener);
			TV.writeData(data);
		}
	}

	protected void stopVoice(){
		if(voiceHost != null)
			voiceHost.stopVoice();
	}
}
