/*
 * Interface that VoiceAdapter.startIflytek hands to VoiceSceneHandler.init; VoiceHostBridge
 * implements every method by forwarding it to the adapter's VoiceHost.
 */
package com.quadarix.voiceadapter;

interface VoiceBridge {
	public SceneParams getInfo();

	public String getItemUrl(int id);

	public void onSearch(String tag);

	public String getCategory();
	public String getSubtitle(int sid);
	public String getSessionId();
	public String getChannelName(int subId);
	public String getDeviceId();
	public String getProgramName(int subId);
	public String getUserId();
	public String getEpgName(int subId);
	public void restart();
	public void pauseVoice();
	public void refresh();
}
