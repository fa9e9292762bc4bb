/*
 * Singleton that reads speedTestUrl from the JSON in the inherited key and keeps it for
 * getDownloadUrl. It posts 2 when the value is non-blank, or 1 when it is absent, blank or the
 * JSON is malformed.
 */
package com.quadarix.parser;

import com.quadarix.helper.LogReporter;
import com.quadarix.model.ContentLoader;

import org.json.JSONObject;

public class NetSpeedTestParser extends ContentLoader {
	private static NetSpeedTestParser instance = null;
	private String tag = "NetSpeedParser";
	private String downloadUrl = null;
	
	public static NetSpeedTestParser getInstance() {
		if (NetSpeedTestParser.instance == null) {
			NetSpeedTestParser.instance = new NetSpeedTestParser();
		}
		return NetSpeedTestParser.instance;
	}
	
	public String getDownloadUrl() {
		return this.downloadUrl;
	}
	
    @Override
    public void run() {
        try {
        	JSONObject result = new JSONObject(key);
        	// A present but blank value, e.g. only spaces, resets downloadUrl to null before
        	// posting 1; an absent key or a parse failure leaves the previous URL in place.
        	if(result.has("speedTestUrl")) {
        		this.downloadUrl = result.optString("speedTestUrl");
        		if (this.downloadUrl == null || this.downloadUrl.trim().length() == 0) {
        			this.downloadUrl = null;
        			postMessage(1);
                    LogReporter.logDebug(tag, "parse net speed error");
				}
        		else {
        			postMessage(2);
                    LogReporter.logDebug(tag, "parse download url:" + this.downloadUrl);
				}
        	}
        	else {
        		postMessage(1);
                LogReporter.logDebug(tag, "parse net speed error");
        	}
        } catch (Exception e) {
            postMessage(1);
            LogReporter.logDebug(tag, "parse net speed error");
        }
    }
}
