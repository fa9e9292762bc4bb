/*
 * Implements VoiceBridge by forwarding to a VoiceAdapter's host. Each method reads
 * adapter.voiceHost when called, so a host set by init after this bridge is built is still
 * reached.
 */
package com.quadarix.voiceadapter;

class VoiceHostBridge implements VoiceBridge {
	final VoiceAdapter adapter;

	VoiceHostBridge(VoiceAdapter va){
		adapter = va;
	}

	@Override
	public SceneParams getInfo() {
		SceneParams param = null;
		// With no host set, this returns null without calling through.
		if(adapter.voiceHost != null)
			param = adapter.voiceHost.getInfo();
		return param;
	}

	@Override
	public String getItemUrl(int pos){
		// Like the other forwarders except getInfo and refresh, this has no null check, so
		// VoiceAdapter.init must have stored a host first.
		return adapter.voiceHost.getItemUrl(pos);
	}

	@Override
	public void onSearch(String query) {
		adapter.voiceHost.onSearch(query);
	}

	@Override
	public String getCategory() {
		return adapter.voiceHost.getCategory();
	}

	@Override
	public String getSubtitle(int pos) {
		return adapter.voiceHost.getSubtitle(pos);
	}

	@Override
	public String getSessionId() {
		return adapter.voiceHost.getSessionId();
	}

	@Override
	public String getChannelName(int pos) {
		return adapter.voiceHost.getChannelName(pos);
	}

	@Override
	public String getDeviceId() {
		return adapter.voiceHost.getDeviceId();
	}

	@Override
	public String getProgramName(int pos) {
		return adapter.voiceHost.getProgramName(pos);
	}

	@Override
	public String getUserId() {
		return adapter.voiceHost.getUserId();
	}

	@Override
	public String getEpgName(int pos) {
		return adapter.voiceHost.getEpgName(pos);
	}

	@Override
	public void restart() {
		adapter.voiceHost.restart();
	}

	@Override
	public void pauseVoice() {
		adapter.voiceHost.pauseVoice();
	}


	@Override
	public void refresh() {
		// This null check and the one in getInfo make these two the only calls that are safe
		// before a host exists.
		if(adapter.voiceHost != null)
			adapter.voiceHost.refresh();
	}

}
