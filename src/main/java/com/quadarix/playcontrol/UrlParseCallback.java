/*
 * Receives URL parse results for a BasePlayControl and decides whether to refresh the URL list,
 * play, retry or report an error. initialMode works as a retry budget: every result decrements it,
 * a PARSE_OK result restores it to 1, and a failure that takes it below 0 resets it and calls
 * onPlayError.
 */
package com.quadarix.playcontrol;

import com.quadarix.helper.LogReporter;
import com.quadarix.middleware.parser.result.ParseStatus;

// Url解析
class UrlParseCallback implements ParseResultListener {
	final BasePlayControl playControl;

	UrlParseCallback(BasePlayControl playControl) {
		this.playControl = playControl;
	}

	@Override
	public void onParseEvent(PlayInfo info) {
		LogReporter.logDebug(playControl.logTag, "urlParser result:" + info.source);
		playControl.initialMode--;
		// An on-demand enabled result goes to refreshPlayUrls without playResolved.
		if (playControl.isOnDemand && info.enabled && info != null) {
			playControl.playInfo = info;
			playControl.refreshPlayUrls();
		} else if (info.source == ParseStatus.PARSE_OK) {
			playControl.initialMode = 1;
			playControl.retryType = 0;
			playControl.playInfo = info;
			playControl.playResolved();
			if (playControl.isOnDemand) {
				playControl.refreshPlayUrls();
			}
		} else {
			playControl.retryType = 2;
			// Example: a failure takes initialMode from 1 to 0, so the progress timer retries; a
			// second failure takes it to -1, which resets it to 1 and calls onPlayError.
			if (playControl.initialMode < 0) {
				playControl.initialMode = 1;
				playControl.onPlayError();
			} else {
				playControl.toggleProgressTimer(true);
			}
		}
	}

}
