package com.quadarix.voiceadapter;

import com.iflytek.xiri.inside.tv.TV;

/**
 * Hands every string pushed by TV to the CommandCallback stored by initTv; before initTv has
 * stored one, the string is dropped.
 */
class TvDataListener implements TV.IDataListener {
	final VoiceAdapter adapter;

	TvDataListener(VoiceAdapter va) {
		adapter = va;
	}

	@Override
	public void onData(String data) {
		if (adapter.listener != null)
			adapter.listener.onCommand(data);
	}
}
