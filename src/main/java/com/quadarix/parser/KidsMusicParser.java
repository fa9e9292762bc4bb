/*
 * Parses a list response into ProgramItem records, each handed to
 * AppSettings.removeVideoRecordLocal, and reads the favorite and history lists back from
 * AppSettings. shouldFetchMusic decides whether a fetch is needed and otherwise reports state 2 to
 * the callback at once.
 */
package com.quadarix.parser;

import com.quadarix.helper.AppSettings;
import com.quadarix.helper.MoretvDatabaseHelper;
import com.quadarix.helper.LogReporter;
import com.quadarix.helper.StateCallback;
import com.quadarix.model.ContentLoader;
import com.quadarix.model.ProgramItem;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

public class KidsMusicParser extends ContentLoader {
    private String logTag = "KidsMusicParser";

    /**
     * Any exception, including a missing or unparsable updateTime, posts 1 and skips the remaining
     * items; records already handed over are not undone. updateTime holds Date.toString() of the
     * parsed value, not the server text.
     */
    private void parseMusicResponse() {
        try {
            JSONObject root = new JSONObject(key);
            SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
            AppSettings settings = AppSettings.getInstance();
            if (root.getInt("status") < 0) {
                postMessage(1);
                return;
            }
            JSONArray list = root.getJSONArray("data");
            for (int i = 0; i < list.length(); ++i) {
                JSONObject item = (JSONObject)list.opt(i);
                ProgramItem record = new ProgramItem();
                record.totalSecond = item.optInt("totalSecond");
                record.sid = item.optString("sid");
                record.icon = item.optString("icon1");
                record.title = item.optString("title");
                record.contentType = item.optString("contentType");
                record.subscriptUrl = item.optString("subscriptUrl");
                record.updateTime = format.parse(item.optString("updateTime")).toString();
                settings.removeVideoRecordLocal(record, false);
            }
            AppSettings.getInstance().setLocalDataFlag(false);
            postMessage(2);
        } catch (Exception e) {
            postMessage(1);
            e.printStackTrace();
            LogReporter.logDebug(logTag, "parse result error");
        }
    }

    public ArrayList getMusicList() {
        return AppSettings.getInstance().getFavoriteList();
    }

    public ArrayList getPlayedMusicList() {
        return AppSettings.getInstance().getHistoryAll();
    }

    /**
     * Returns true only when child songs are not loaded and the favorite list is still null or
     * empty after refreshDataSource. Every other case calls the stored callback with 2, if there
     * is one, and returns false.
     */
    public boolean shouldFetchMusic(StateCallback callback) {
        this.callback = callback;
        if (!MoretvDatabaseHelper.isChildSongsLoaded()) {
            AppSettings settings = AppSettings.getInstance();
            settings.refreshDataSource();
            List items = settings.getFavoriteList();
            if (items == null || items.isEmpty()) {
                return true;
            }
            if (callback != null) {
                callback.onStateChanged(2);
            }
            return false;
        }
        if (callback != null) {
            callback.onStateChanged(2);
        }
        return false;
    }

    public void setListener(StateCallback callback) {
        this.callback = callback;
    }

    @Override
    public void run() {
        parseMusicResponse();
    }
}
