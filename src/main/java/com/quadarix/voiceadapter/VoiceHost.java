/*
 * Implemented by the app to carry out voice features. VoiceAdapter stores it in init and relays
 * page and channel changes, commands, results and voice start or stop to it. VoiceHostBridge
 * forwards the bridge's queries and actions to it.
 */
package com.quadarix.voiceadapter;

public interface VoiceHost {
	public void startVoice();
	public void stopVoice();
	public void onResult(String result);
	public void onCommand(String cmd);
	public void refresh();
	public SceneParams getInfo();
	public void onSearch(String query);
	public String getChannelName(int index);
	public String getEpgName(int index);
	public String getProgramName(int index);
	public String getItemUrl(int index);
	public String getCategory();
	public String getSubtitle(int index);
	public String getSessionId();
	public String getUserId();
	public String getDeviceId();
	public void restart();
	public void pauseVoice();
	public void onPageChange(int pageId);
	public void setCurrentChannel(String sid);
}
