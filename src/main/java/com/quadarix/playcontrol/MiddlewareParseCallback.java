/*
 * Receives parser results and drops those that are null or whose URL is no longer in pendingUrls.
 * The rest are packed into a PlayInfo and posted as message 1, so the bookkeeping runs on the
 * handler's thread.
 */
package com.quadarix.playcontrol;

import android.os.Message;

import com.quadarix.helper.LogReporter;
import com.quadarix.middleware.network.http.ParseResult;
import com.quadarix.middleware.parser.result.ParseListener;
import com.quadarix.middleware.parser.result.ParseStatus;
import com.quadarix.middleware.parser.result.ParserError;

class MiddlewareParseCallback implements ParseListener {
	final UrlParseManager owner;
	
	MiddlewareParseCallback(UrlParseManager owner) {
		super();
		this.owner = owner;
	}

	@Override
	public void onResult(ParseStatus status, ParserError error, ParseResult result, String originUrl) {
		LogReporter.logDebug("UrlParseHelper", "self-----middleWareParseCallBack----begin----status:"
				+ (status == ParseStatus.PARSE_OK) + "   pageUrl:" + originUrl);

		// A URL removed by clearParseData, or finished by ParseResultHandler, is no longer
		// pending, so its late result is ignored.
		if (result == null || !owner.pendingUrls.containsKey(originUrl))
			return;

		LogReporter.logDebug("UrlParseHelper", "self-----middleWareParseCallBack---IN-----" + result.toString());

		PlayInfo playInfo = new PlayInfo();
		playInfo.source = status;
		playInfo.quality = error;
		playInfo.detail = result;
		playInfo.qualityLabel = originUrl;
		// enabled copies the pending flag: false after the first submission, and true once
		// ParseResultHandler has resubmitted the URL.
		playInfo.enabled = (Boolean) owner.pendingUrls.get(originUrl);
		Message msg = Message.obtain(owner.handler, 1, playInfo);
		owner.handler.sendMessage(msg);
	}

}
