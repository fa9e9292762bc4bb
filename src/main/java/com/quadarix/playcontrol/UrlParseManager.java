/*
 * Singleton that queues page URLs for VideoParser, at most maxTasks at a time.
 * MiddlewareParseCallback filters the results, and ParseResultHandler updates pendingUrls on its
 * looper thread and forwards each result to the listener set by setCallback. While the parser is
 * not ready, requests wait in pendingUrls as InitThread initializes it, and message 2 then submits
 * one of them.
 */
package com.quadarix.playcontrol;

import android.os.Handler;

import com.quadarix.app.NavController;
import com.quadarix.helper.LogReporter;
import com.quadarix.middleware.network.http.MediaSegment;
import com.quadarix.middleware.network.http.ParseResult;
import com.quadarix.middleware.network.http.StreamUrl;
import com.quadarix.middleware.parser.VideoParser;
import com.quadarix.middleware.parser.result.ParseListener;

import java.util.HashMap;

public class UrlParseManager {

    private static UrlParseManager instance = null;

    VideoParser parser = null;
    ParseResultListener callback = null;

    boolean initializing = false;

    private int maxTasks = 3;

    /**
     * Maps each pending URL to a Boolean: false when first submitted, and true after
     * ParseResultHandler resubmits it. Entries leave only through a result with empty detail or
     * through clearParseData, and each entry counts against maxTasks.
     */
    HashMap pendingUrls = new HashMap();

    /**
     * ParseResultHandler uses the no-argument Handler constructor, so this handler is bound to the
     * looper of the thread that first calls getInstance, and that thread must have a looper.
     */
    Handler handler = new ParseResultHandler(this);

    ParseListener middlewareCallback = new MiddlewareParseCallback(this);

    public static UrlParseManager getInstance() {
        if (instance == null) {
            instance = new UrlParseManager();
        }

        return instance;
    }

    private UrlParseManager() {
        parser = VideoParser.getInstance();
        parser.setContext(NavController.getContext());
    }

    /**
     * Returns the first non-cached stream whose type equals the code for expectDefinition, or else
     * the non-cached stream with the smallest parsed definition, the earliest one on ties. For
     * example, with no exact match and types parsing to 3, 1, 2, the second stream is returned.
     * The result is null when every stream is cached or the list is empty.
     */
    public StreamUrl getPlayInfoByParseResult(ParseResult result, final int expectDefinition) {
        StreamUrl match = null;

        LogReporter.logDebug("UrlParseHelper", "self-----getPlayInfoByParseResult-----expectDefinition:"
                + PlayManager.getDefinitionCode(expectDefinition));

        for (Object item : result.urls) {
            StreamUrl urlElement = (StreamUrl) item;
            if (urlElement.cached)
                continue;

            LogReporter.logDebug("UrlParseHelper", "self-----getPlayInfoByParseResult----for---urlElement----bitType:"
                    + urlElement.type + " url" + ((MediaSegment) urlElement.segments.get(0)).url);
            if (urlElement.type.equals(PlayManager.getDefinitionCode(expectDefinition)) ) {
                match = urlElement;
                LogReporter.logDebug("UrlParseHelper", "self-----getPlayInfoByParseResult-------matched----Definition:"
                        + match.type + "   url" + ((MediaSegment) match.segments.get(0)).url);

                return match;
            }

            if (match == null) {
                match = urlElement;
                continue;
            }

            int thisDefinition = PlayManager.parseDefinition(urlElement.type);
            int matchDefinition = PlayManager.parseDefinition(match.type);
            if (thisDefinition < matchDefinition) {
                match = urlElement;
            }
        }
        if (match != null) {
            LogReporter.logDebug("UrlParseHelper", "self-----getPlayInfoByParseResult----no-matched----Definition:"
                    + match.type + "   url" + ((MediaSegment) match.segments.get(0)).url);
        }else {
            LogReporter.logDebug("UrlParseHelper", "self-----getPlayInfoByParseResult----no-matched----Definition: Null");
        }

        return match;
    }

    public void setCallback(ParseResultListener callback) {
        LogReporter.logDebug("UrlParseHelper", "self-----setCallBack----" + callback);
        this.callback = callback;
    }

    /**
     * Returns true when the URL was submitted or is already pending, in which case no second
     * request is made. Returns false when three URLs are already pending, and the URL is not
     * stored, or when the parser is not ready, and the URL waits in pendingUrls.
     */
    public boolean parseUrl(String url) {
        boolean sended = true;
        LogReporter.logDebug("UrlParseHelper", "self-----parseUrl--ALL---Url:" + url);
        if (!pendingUrls.containsKey(url)) {
            if (pendingUrls.size() < maxTasks) {
                LogReporter.logDebug("UrlParseHelper", "self-----parseUrl-----IN-------");
                pendingUrls.put(url, false);
                if (!parser.isReady()) {
                    LogReporter.logDebug("UrlParseHelper", "self-----parseUrl-----isAvailable---false----");
                    if (!initializing) {
                        LogReporter.logDebug("UrlParseHelper", "self-----not init!-----init-------");
                        init();
                    }
                    sended = false;
                } else {
                    parser.parse(url, middlewareCallback);
                }
            } else {
                sended = false;
            }
        }
        return sended;
    }

    /**
     * Unlike parseUrl, an already pending URL has its flag reset to false and counts as sent. A
     * URL queued during init is later submitted by ParseResultHandler through parse, without
     * bitType.
     */
    public boolean parseUrlWithType(String url, String bitType) {
        boolean sended = false;
        LogReporter.logDebug("UrlParseHelper", "self-----parseUrl-----Url:" + url + "  bitType:" + bitType);
        if (pendingUrls.containsKey(url)) {
            pendingUrls.put(url, false);
            sended = true;
        } else if (pendingUrls.size() < maxTasks) {
            LogReporter.logDebug("UrlParseHelper", "self-----parseUrl-----IN-------");
            pendingUrls.put(url, false);
            if (!parser.isReady()) {
                LogReporter.logDebug("UrlParseHelper", "self-----parseUrl-----isAvailable---false----");
                if (!initializing) {
                    LogReporter.logDebug("UrlParseHelper", "self-----not init!-----init-------");
                    init();
                }
            } else {
                parser.parseWithType(url, bitType, middlewareCallback);
                sended = true;
            }
        }

        return sended;
    }

    public void init() {
        LogReporter.logDebug("UrlParseHelper", "self-----init----");
        // initializing is set before the thread starts so that parse requests arriving meanwhile
        // do not start a second init.
        initializing = true;

        new InitThread(this).start();
    }

    /**
     * Follows the same queueing and return rules as parseUrl, but submits through parseUncached.
     */
    public boolean parseSoHuUrl(String url) {
        boolean sended = true;
        LogReporter.logDebug("UrlParseHelper", "self-----parseSoHuUrl--ALL---Url:" + url);
        if (!pendingUrls.containsKey(url)) {
            if (pendingUrls.size() < maxTasks) {
                LogReporter.logDebug("UrlParseHelper", "self-----parseSoHuUrl-----IN-------");
                pendingUrls.put(url, false);
                if (!parser.isReady()) {
                    LogReporter.logDebug("UrlParseHelper", "self-----parseSoHuUrl-----isAvailable---false----");
                    if (!initializing) {
                        LogReporter.logDebug("UrlParseHelper", "self-----not init!-----init-------");
                        init();
                    }
                    sended = false;
                } else {
                    parser.parseUncached(url, middlewareCallback);
                }
            } else {
                sended = false;
            }
        }
        return sended;
    }

    public void clearParseData() {
        LogReporter.logDebug("UrlParseHelper", "self---clearParseData---");
        // Results that still arrive for the cleared URLs are then ignored by
        // MiddlewareParseCallback.
        pendingUrls.clear();
    }
}
