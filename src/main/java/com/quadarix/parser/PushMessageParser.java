/*
 * Singleton that parses pushed messages from the JSON in the inherited key into ActionInfo
 * objects, kept for getMessages. A non-empty batch is handed to AppSettings.addAllData. It posts 2
 * on success and 1 on a negative status or JSON error.
 */
package com.quadarix.parser;

import com.quadarix.helper.AppSettings;
import com.quadarix.helper.LogReporter;
import com.quadarix.model.ActionInfo;
import com.quadarix.model.ContentLoader;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class PushMessageParser extends ContentLoader {
	private static PushMessageParser instance = null;
    private String tag = "MessageParser";
    private ArrayList messages = new ArrayList();
    
    public static PushMessageParser getInstance() {
        if (PushMessageParser.instance == null) {
            PushMessageParser.instance = new PushMessageParser();
        }

        return PushMessageParser.instance;
    }
    
    public ArrayList getMessages() {
    	return this.messages;
    }

    @Override
    public void run() {
    	try {
            JSONObject result = new JSONObject(key);
            // Cleared before the status check, so a rejected response leaves the list empty.
            messages.clear();
            // check status
            if (result.getInt("status") < 0) {
                postMessage(1);
                return;
            }
            ActionInfo msgItem = null;
            JSONArray msgArr = result.getJSONArray("data");
            // Every field uses a strict getter, so a message missing one throws, stops the loop
            // and posts 1; messages already added stay in the list but are not passed to
            // AppSettings.
            for (int i = 0; i < msgArr.length(); ++i) {
                JSONObject msgObj = (JSONObject) msgArr.opt(i);
                msgItem = new ActionInfo();
                msgItem.type = msgObj.getInt("type");
                msgItem.sid = msgObj.getString("sid");
                msgItem.content = msgObj.getString("content");
                msgItem.url = msgObj.getString("url");
                msgItem.createTime = msgObj.getString("createTime");
                msgItem.title = msgObj.getString("title");
                msgItem.icon = msgObj.getString("icon");
                messages.add(msgItem);
                LogReporter.logInfo(tag, "content:" + msgItem.content, 1);
            }
            // An empty data array stores nothing in AppSettings but still posts 2.
            if (messages.size() > 0) {
            	AppSettings.getInstance().addAllData(messages);
			}
            postMessage(2);
        } catch (JSONException e) {
            postMessage(1);
            LogReporter.logDebug(tag, "parse error");
        }
    }
}
