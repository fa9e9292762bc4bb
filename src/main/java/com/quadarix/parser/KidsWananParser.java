/*
 * Lazily created singleton that turns the positionItems array of a position object into
 * ProgramItem entries in wananList. It posts 2 once the array is read and 1 on a JSONException.
 */
package com.quadarix.parser;

import com.quadarix.model.ContentLoader;
import com.quadarix.model.ProgramItem;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class KidsWananParser extends ContentLoader {
    private static KidsWananParser instance = null;
    private String logTag = "KidsWananParser";
    private ArrayList wananList = new ArrayList();

    private KidsWananParser() {
    }

    /**
     * Returns null when any of the four fields is missing, so run skips that entry instead of
     * failing the whole list.
     */
    private ProgramItem parseWananItem(JSONObject item) {
        ProgramItem data = new ProgramItem();
        try {
            data.contentType = item.getString("item_contentType");
            data.icon = item.getString("value");
            data.title = item.getString("title");
            data.sid = item.getString("item_sid");
        } catch (JSONException e) {
            data = null;
        }
        return data;
    }

    public static KidsWananParser getInstance() {
        if (instance == null) {
            instance = new KidsWananParser();
        }
        return instance;
    }

    public ArrayList getWananList() {
        return wananList;
    }

    public void clearList() {
        wananList.clear();
    }

    @Override
    public void run() {
        // The list is cleared before parsing, so a response that is not JSON leaves it empty. An
        // element that is not an object stops the loop and posts 1, keeping the entries added
        // before it.
        wananList.clear();
        try {
            JSONObject root = new JSONObject(key);
            JSONObject position = root.getJSONObject("position");
            JSONArray list = position.getJSONArray("positionItems");
            for (int i = 0; i < list.length(); ++i) {
                JSONObject item = list.getJSONObject(i);
                ProgramItem data = parseWananItem(item);
                if (data != null) {
                    wananList.add(data);
                }
            }
            postMessage(2);
        } catch (JSONException e) {
            e.printStackTrace();
            postMessage(1);
        }
    }
}
