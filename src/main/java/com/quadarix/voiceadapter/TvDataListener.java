package com.quadarix.voiceadapter;

import com.iflytek.xiri.inside.tv.TV;

/**
 * Hands every string pushed by TV to the CommandCallback stored by initTv.
 */
class TvDataListener implements TV.IDataListener {
	final VoiceAdapter adapter;

	TvDataListener(VoiceAdapter va) {
		adapter = va;
	}

	@Override
	public void onData(String data) {
		adapter.listener.onCommand(data);
	}
}
