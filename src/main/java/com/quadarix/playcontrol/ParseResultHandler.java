/*
 * Processes the manager's two messages on its looper thread. Message 1 carries a PlayInfo result,
 * updates pendingUrls and forwards the result to the registered listener. Message 2, posted after
 * a successful parser init, submits one waiting URL.
 */
package com.quadarix.playcontrol;

import android.os.Handler;
import android.os.Message;

import com.quadarix.helper.LogReporter;
import com.quadarix.middleware.parser.result.ParseStatus;

import java.util.Iterator;
import java.util.Set;

class ParseResultHandler extends Handler {
	final UrlParseManager owner;
	
	ParseResultHandler(UrlParseManager owner) {
		super();
		this.owner = owner;
	}

    @Override
    public void handleMessage(Message msg) {
    	if (msg.what == 1) {
            PlayInfo playInfo = (PlayInfo) msg.obj;
            // An empty detail ends parsing for the URL and frees its slot in pendingUrls.
            // Otherwise the URL is flagged true and parsed again with the same callback, so one
            // URL can yield several results.
            if (playInfo.detail.isEmpty()) {
                LogReporter.logDebug("UrlParseHelper", "self-----handler---isAllParsed--true----");

                owner.pendingUrls.remove(playInfo.qualityLabel);
            } else {
                LogReporter.logDebug("UrlParseHelper", "self-----handler---isAllParsed---false--secondParse-");

                owner.pendingUrls.put(playInfo.qualityLabel, true);
                owner.parser.parse(playInfo.qualityLabel, owner.middlewareCallback);
            }

            // The listener is called in both branches, after pendingUrls has been updated.
            if (owner.callback != null) {
                LogReporter.logDebug("UrlParseHelper", "self-----handler---Callback.onParseEvent------status:"
                        + (playInfo.source == ParseStatus.PARSE_OK));
                owner.callback.onParseEvent(playInfo);
            }
        } else if (msg.what == 2) {
            LogReporter.logDebug("UrlParseHelper", "self-----handler--what==2--");
            if (owner.parser.isReady() && !owner.pendingUrls.isEmpty()) {
                LogReporter.logDebug("UrlParseHelper", "self----handler----ParseWaitUrl IN-----");
                Set<String> keySet = owner.pendingUrls.keySet();
                // The break submits only the first URL the HashMap iterator yields, so with three
                // URLs waiting, each message 2 parses just one of them.
                for (Iterator<String> it = keySet.iterator(); it.hasNext();) {
                    String url = it.next();
                    LogReporter.logDebug("UrlParseHelper", "self-----handler--ParseWaitUrl--" + url);
                    owner.parser.parse(url, owner.middlewareCallback);
                    break;
                }
            }
        }

        super.handleMessage(msg);
    }
}
