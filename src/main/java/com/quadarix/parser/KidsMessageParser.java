/*
 * Lazily created singleton that parses a message response into KidsMessageItem objects held in
 * messageList. It posts 2 after all entries are read, and 1 on a negative status or any
 * JSONException.
 */
package com.quadarix.parser;

import com.quadarix.helper.LogReporter;
import com.quadarix.model.ContentLoader;
import com.quadarix.model.KidsMessageItem;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class KidsMessageParser extends ContentLoader {
    private static KidsMessageParser instance = null;
    private String logTag = "KidsMessageParser";
    private ArrayList messageList = new ArrayList();

    public static KidsMessageParser getInstance() {
        if (instance == null) {
            instance = new KidsMessageParser();
        }
        return instance;
    }

    public ArrayList getMessageList() {
        return messageList;
    }

    @Override
    public void run() {
        try {
            JSONObject root = new JSONObject(key);
            // The list is cleared only once key parses as JSON, so input that is not JSON keeps
            // the previous messages. Every field is read as required, so one incomplete entry
            // stops the loop and posts 1 while the earlier entries stay in the list.
            messageList.clear();
            if (root.getInt("status") < 0) {
                postMessage(1);
            } else {
                JSONArray items = root.getJSONArray("data");
                for (int i = 0; i < items.length(); ++i) {
                    JSONObject item = (JSONObject)items.opt(i);
                    KidsMessageItem message = new KidsMessageItem();
                    message.index = item.getInt("index");
                    message.type = item.getInt("type");
                    message.content = item.getString("content");
                    message.sid = item.getInt("sid");
                    message.title = item.getString("title");
                    message.url = item.getString("url");
                    message.publishTime = item.getString("publishTime");
                    message.createTime = item.getString("createTime");
                    message.displayTime = item.getString("displayTime");
                    message.status = item.getInt("status");
                    message.icon = item.getString("icon");
                    messageList.add(message);
                    LogReporter.logInfo(logTag, "content:" + message.content, 1);
                }
                postMessage(2);
            }
        } catch (JSONException e) {
            postMessage(1);
            LogReporter.logDebug(logTag, "parse error");
        }
    }
}
