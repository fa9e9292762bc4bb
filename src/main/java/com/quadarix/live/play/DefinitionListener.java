/*
 * Receives URL parse results for the current media and decides the controller's next step. An
 * enabled result only refreshes the definition list. An OK result whose quality label matches
 * currentUrl resolves a stream URL, starts playback (at savedSeek when it is positive) and reports
 * preload state 1. Any other result marks an error, pauses and reports preload state 2.
 */
package com.quadarix.live.play;

import com.quadarix.helper.LogReporter;
import com.quadarix.middleware.parser.result.ParseStatus;
import com.quadarix.middleware.network.http.MediaSegment;
import com.quadarix.middleware.network.http.StreamUrl;
import com.quadarix.playcontrol.ParseResultListener;
import com.quadarix.playcontrol.PlayInfo;
import com.quadarix.playcontrol.PlayManager;
import com.quadarix.playcontrol.UrlParseManager;

class DefinitionListener implements ParseResultListener {

	DefinitionListener(BasePlayController controller) {
		this.owner = controller;
	}

	private final BasePlayController owner;

	@Override
	public void onParseEvent(PlayInfo playInfo) {
		// Results that arrive after the player is gone or stopped are discarded.
		if (owner.player == null || owner.isStopped) {
			return;
		}

		owner.playInfoBean = playInfo;
		LogReporter.logDebug(owner.logTag, "definitionIndex:" + owner.definitionIndex);
		if (playInfo != null && owner.playInfoBean.enabled) {
			owner.parseDefinitions(playInfo.detail);
		} else if (playInfo != null && playInfo.source == ParseStatus.PARSE_OK) {
			// Results whose label does not match currentUrl are ignored, so a late result for an
			// earlier request cannot start playback.
			if (owner.currentUrl.equals(playInfo.qualityLabel)) {
				String url;
				if (owner.playInfoBean.detail.rawMode) {
					url = owner.playInfoBean.detail.rawText;
				} else {
					StreamUrl streamUrl = UrlParseManager.getInstance().getPlayInfoByParseResult(playInfo.detail, owner.definitionIndex);
					// With no stream for the chosen definition, the method returns without playing
					// or reporting.
					if (streamUrl == null) {
						return;
					}
					owner.definitionIndex = PlayManager.parseDefinition(streamUrl.type);
					LogReporter.logDebug(owner.logTag, "definitionIndex1:" + owner.definitionIndex);
					url = ((MediaSegment) streamUrl.segments.get(0)).url;
				}
				owner.showBuffer(true);
				owner.parseDefinitions(playInfo.detail);
				LogReporter.logDebug(owner.logTag, "setPlayurl before ->url:" + url);
				LogReporter.logDebug(owner.logTag, "seek->lastPlayTime:" + owner.savedSeek);

				//恢复上次播放进度
				if (owner.savedSeek > 0) {
					owner.playUrlAt(url, playInfo.detail, owner.savedSeek);
					// savedSeek is used only once; setting it to -1 stops a later result from
					// seeking again.
					owner.savedSeek = -1;
				} else {
					owner.playUrl(url, playInfo.detail);
				}
				owner.onResume();
				LogReporter.logDebug(owner.logTag, "setPlayurl after");
				owner.onPreload(1);
			}
		} else {
			owner.hasError = true;
			LogReporter.logDebug(owner.logTag, "mediaInfo is null");
			owner.onPause();
			owner.onPreload(2);
		}
	}
}
