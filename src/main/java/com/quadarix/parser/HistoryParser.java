/*
 * Parses the playback-history response held in the inherited key text and keeps it as two parallel
 * lists: historyList of CollectItem entries and sidList of their sids. The code keeps index i of
 * one matching index i of the other, and lookups, moves and removals rely on that pairing. run
 * picks the work by requestType: full history parsing, a plain status check, or an update pass
 * that refreshes new-episode flags on entries already loaded. Entries with enough views in a hot
 * channel are also grouped per code in episodeGroups, paired by position with groupSids. Each
 * parse posts 2 on success and 1 on failure.
 */
package com.quadarix.parser;

import com.quadarix.helper.AppSettings;
import com.quadarix.helper.CommonUtil;
import com.quadarix.helper.DataManager;
import com.quadarix.helper.LogReporter;
import com.quadarix.model.CollectItem;
import com.quadarix.model.ContentLoader;
import com.quadarix.model.FilterData;
import com.quadarix.model.PlayRecord;
import com.quadarix.model.ProgramItem;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class HistoryParser extends ContentLoader {
    private String logTag = "HistoryParser";
    private ArrayList historyList = new ArrayList();
    private ArrayList cachedHistory = new ArrayList();
    private ArrayList sidList = new ArrayList();
    /**
     * Per channel code, ProgramItem copies of grouped history entries; groupSids holds their sids
     * at the same positions.
     */
    private Map episodeGroups = new HashMap();
    private Map groupSids = new HashMap();
    /**
     * Last episode seen for each sid, including duplicates that were never added to historyList.
     */
    private Map episodeBySid = new HashMap();
    /**
     * Selects the branch taken by run: 0 and 3 parse history, 1 and 2 check an operation status,
     * and 4 applies updates. Only 0 drives the loaded flag.
     */
    private int requestType = 0;
    /**
     * Set by a requestType 0 parse once the response text is valid JSON, or by restoreHistory;
     * cleared by setRequestType(0).
     */
    private boolean loaded = false;
    List itemList = new ArrayList();

    /**
     * Copies the sid, play position and current episode details into a PlayRecord and hands it to
     * updateCrashRecord; this runs once per parsed element, duplicates included.
     */
    private void saveHistoryRecord(CollectItem item) {
        PlayRecord record = new PlayRecord();
        record.sid = item.sid;
        record.playPosition = item.second;
        record.currentEpisode = item.episode;
        record.currentEpisodeSid = item.episodeSid;
        AppSettings.getInstance().updateCrashRecord(record);
    }

    /**
     * Creates both lists for a new code together so the two per-code lists stay the same length.
     * It then appends a ProgramItem converted from the entry, with source "3", and the sid at the
     * matching position. A sid seen twice for one code is appended twice.
     */
    private void addToEpisodeGroup(String code, CollectItem item) {
        if (!episodeGroups.containsKey(code)) {
            ArrayList array = new ArrayList();
            ArrayList sidArray = new ArrayList();
            episodeGroups.put(code, array);
            groupSids.put(code, sidArray);
        }
        ProgramItem data = CommonUtil.toHistoryItem(item);
        data.source = "3";
        ((ArrayList)episodeGroups.get(code)).add(data);
        ((ArrayList)groupSids.get(code)).add(item.sid);
    }

    /**
     * Rebuilds every list and map from the response in key. A status below zero posts 1 and leaves
     * the collections empty. Otherwise each data element becomes a CollectItem registered with
     * AppSettings, and 2 is posted at the end. A JSONException, including one from an element
     * without a metadata object, posts 1 and keeps whatever entries were added before it.
     */
    private void parseHistory() {
        try {
            JSONObject root = new JSONObject(key);
            SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
            Date now = null;
            // If the current time text cannot be parsed, now stays null and no entry can be
            // flagged as new by date.
            try {
                now = format.parse(CommonUtil.getCurrentTimeText());
            } catch (ParseException e) {

            }
            // Clearing happens only after key has parsed as JSON, so a response that is not JSON
            // keeps the previous contents.
            historyList.clear();
            episodeGroups.clear();
            groupSids.clear();
            sidList.clear();
            episodeBySid.clear();
            // loaded is set before the status check, so a negative status still counts as loaded.
            if (requestType == 0) {
                loaded = true;
            }
            if (root.getInt("status") < 0) {
                postMessage(1);
            } else {
                JSONArray items = root.getJSONArray("data");
                Date effective = null;
                for (int i = 0; i < items.length(); ++i) {
                    JSONObject item = (JSONObject)items.opt(i);
                    CollectItem history = new CollectItem();
                    history.totalSecond = item.optInt("totalSecond");
                    history.second = item.optInt("second");
                    history.episodeCount = item.optString("episodeCount");
                    history.episode = item.optString("episode");
                    history.linkData = item.optString("link_data");
                    history.sid = item.optString("sid");
                    history.episodeSid = item.optString("episodeSid");
                    history.imgUrl = item.optString("icon1");
                    history.title = item.optString("title");
                    history.contentType = item.optString("contentType");
                    history.dateTime = item.optString("dateTime");
                    history.score = item.optString("score");
                    history.playOver = item.optBoolean("playOver");
                    history.needsRefresh = false;
                    // metadata is read with getJSONObject, so an element lacking it throws and
                    // aborts the whole parse.
                    history.latestEpisode = history.metadataEpisode = item.getJSONObject("metadata").optString("episode");
                    history.isHd = item.getJSONObject("metadata").optInt("isHd");
                    history.subscriptCode = item.optString("subscriptCode");
                    history.subscriptUrl = item.optString("subscriptUrl");
                    // A default subscript is applied only when the element has a type and sent no
                    // subscriptCode: type 2 gives "YG", otherwise isHd equal to 1 gives "LG".
                    if (item.has("type")) {
                        int type = item.optInt("type");
                        if (history.subscriptCode.length() == 0) {
                            if (type == 2) {
                                history.subscriptCode = "YG";
                            } else if (history.isHd == 1) {
                                history.subscriptCode = "LG";
                            }
                        }
                    }
                    String episode = "";
                    if (item.has("browseEpisode")) {
                        episode = item.optString("browseEpisode");
                    }
                    // There is no new flag for entries whose episodeCount equals the metadata
                    // episode, for movies, or when the browsed episode already matches the
                    // metadata episode; otherwise the effective time decides.
                    if (history.episodeCount.equals(history.metadataEpisode) || history.contentType.equals("movie")) {
                        history.newFlag = false;
                    } else if (episode.equals(history.metadataEpisode)) {
                        history.newFlag = false;
                    } else {
                        if (item.has("effectiveTime")) {
                            history.effectiveTime = item.optString("effectiveTime");
                            if (history.effectiveTime.length() > 0 && now != null) {
                                effective = null;
                                try {
                                    effective = format.parse(history.effectiveTime);
                                } catch (ParseException e) {

                                }
                                if (effective != null) {
                                    // flag as new when updated within the last 30 days
                                    long diff = (now.getTime() - effective.getTime()) / 86400000;
                                    // Integer division truncates toward zero. An effective time 10
                                    // days 5 hours ago gives 10 and sets the flag. One 31 days ago
                                    // gives 31 and leaves the flag unchanged. A time less than a
                                    // day in the future gives 0 and also sets it.
                                    if (diff >= 0 && diff <= 30) {
                                        history.newFlag = true;
                                    }
                                }
                            }
                        }
                    }
                    history.code = "";
                    if (item.has("code")) {
                        history.code = item.optString("code");
                    }
                    // Only the first element for a sid enters the paired lists; later duplicates
                    // still update episodeBySid, AppSettings and the crash record.
                    if (!sidList.contains(history.sid)) {
                        historyList.add(history);
                        sidList.add(history.sid);
                    }
                    episodeBySid.put(history.sid, history.episode);
                    int total = 0;
                    if (item.has("views")) {
                        total = item.optInt("views");
                    }
                    // An entry joins its channel's group only when isHotChannel accepts its code
                    // and the element reports at least 2 views; a missing views field counts as 0.
                    if (CommonUtil.isHotChannel(history.code) && total >= 2) {
                        addToEpisodeGroup(history.code, history);
                    }
                    AppSettings.getInstance().addCollectItem(history);
                    saveHistoryRecord(history);
                }
                LogReporter.logDebug(logTag, "historyInfoList:"+historyList.size());
                // requestType 3 passes the raw response to recordEvent under "homehistory";
                // requestType 0 stores the deduplicated list as local "historyData".
                if (requestType == 3) {
                    recordEvent("homehistory", key);
                } else if (requestType == 0) {
                    AppSettings.getInstance().addLocalList("historyData", historyList);
                }
                postMessage(2);
            }
        } catch (JSONException e) {
            postMessage(1);
            e.printStackTrace();
            LogReporter.logDebug(logTag, "parse result error");
            return;
        }
    }

    /**
     * Used for request types 1 and 2. Only the status is checked: it posts 1 when the status is
     * negative or the text is not valid JSON, and 2 otherwise.
     */
    private void parseOperationResponse() {
        try {
            JSONObject root = new JSONObject(key);
            if (root.getInt("status") < 0) {
                postMessage(1);
            } else {
                postMessage(2);
            }
        } catch (JSONException e) {
            postMessage(1);
            LogReporter.logDebug(logTag, "parse operation error");
            return;
        }
    }

    /**
     * Applies an update response to entries already in the paired lists and ignores sids that are
     * not present. Only status 200 counts as success here. Each outcome is posted both on this
     * parser and on the ProgramUpdateParser singleton.
     */
    private void parseUpdateResponse() {
        Date effective = null;
        try {
            JSONObject root = new JSONObject(key);
            SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
            Date now = null;
            try {
                now = format.parse(CommonUtil.getCurrentTimeText());
            } catch (ParseException e) {

            }
            if (root.getInt("status") == 200) {
                JSONArray items = root.getJSONArray("items");
                for (int i = 0; i < items.length(); ++i) {
                    JSONObject item = (JSONObject)items.opt(i);
                    String metadataEpisode = item.optString("episode");
                    String sid = item.optString("sid");
                    String updateTime = item.optString("updateTime");
                    if (sidList.contains(sid)) {
                        int index = sidList.indexOf(sid);
                        CollectItem history = (CollectItem)historyList.get(index);
                        // playedEpisode falls back to an empty string when lastPlayedEpisode is
                        // null or empty.
                        String playedEpisode = "";
                        if (history.lastPlayedEpisode != null && history.lastPlayedEpisode.length() > 0) {
                            playedEpisode = history.lastPlayedEpisode;
                        }
                        if (history.episodeCount.equals(history.metadataEpisode) || history.contentType.equals("movie")) {
                            history.newFlag = false;
                        } else {
                            // The flag is decided by update time unless the played episode equals
                            // the previously stored metadata episode; a matching pair clears it.
                            // An update more than 30 days old leaves the flag as it was.
                            if (history.metadataEpisode == null || playedEpisode == null || !playedEpisode.equals(history.metadataEpisode)) {
                                if (updateTime != null && updateTime.length() > 0 && now != null) {
                                    effective = null;
                                    try {
                                        effective = format.parse(updateTime);
                                    } catch (ParseException e) {

                                    }
                                    if (effective != null) {
                                        // flag as new when updated within the last 30 days
                                        long diff = (now.getTime() - effective.getTime()) / 86400000;
                                        if (diff >= 0 && diff <= 30) {
                                            history.newFlag = true;
                                        }
                                    }
                                }
                            } else {
                                history.newFlag = false;
                            }
                        }
                        // Overwritten only after the comparison above, so the check uses the value
                        // from the previous parse or update.
                        history.metadataEpisode = metadataEpisode;
                        // The episode and update time are also recorded in AppSettings, keyed by
                        // sid.
                        AppSettings.getInstance().addDataItem(metadataEpisode, updateTime, sid);
                    }
                }
                postMessage(2);
                ProgramUpdateParser.getInstance().postMessage(2);
            } else {
                postMessage(1);
                ProgramUpdateParser.getInstance().postMessage(1);
            }
        } catch (JSONException e) {
            postMessage(1);
            ProgramUpdateParser.getInstance().postMessage(1);
            e.printStackTrace();
            LogReporter.logDebug(logTag, "parse result error");
            return;
        }
    }

    public ArrayList getHistoryList() {
        return historyList;
    }

    /**
     * Must be called before run to choose the branch; choosing 0 clears loaded until the next
     * history parse.
     */
    public void setRequestType(int type) {
        requestType = type;
        if (type == 0) {
            loaded = false;
        }
    }

    /**
     * 0 and 1 pass the item to addLocalCollect for "historyData" with true and false respectively,
     * 2 removes the whole "historyData" channel, and other values do nothing.
     */
    public void applyHistoryOperation(int operate, CollectItem item) {
        if (operate == 0) {
            AppSettings.getInstance().addLocalCollect("historyData", true, item);
            return;
        }
        if (operate == 1) {
            AppSettings.getInstance().addLocalCollect("historyData", false, item);
            return;
        }
        if (operate == 2) {
            AppSettings.getInstance().removeLocalChannel("historyData");
        }
    }

    /**
     * With flag true, merges playback fields into the existing entry for the sid and moves it to
     * the front of both lists, or inserts the item at the front if the sid is new. With flag
     * false, removes the entry from both lists and from its channel group, and removes the sid
     * from episodeBySid. A null item does nothing.
     */
    public void updateLocalHistory(boolean flag, CollectItem item) {
        if (item != null) {
            if (flag) {
                AppSettings.getInstance().addCollectItem(item);
                if (sidList.contains(item.sid)) {
                    int index = sidList.indexOf(item.sid);
                    CollectItem history = (CollectItem)historyList.get(index);
                    history.totalSecond = item.totalSecond;
                    history.second = item.second;
                    history.episode = item.episode;
                    history.metadataEpisode = item.metadataEpisode;
                    history.episodeSid = item.episodeSid;
                    history.dateTime = item.dateTime;
                    history.playOver = item.playOver;
                    // Both lists shift the same way, so each position keeps pointing at the same
                    // sid; for example, sids [a,b,c] updated with c become [c,a,b].
                    sidList.remove(item.sid);
                    historyList.remove(index);
                    historyList.add(0, history);
                    sidList.add(0, item.sid);
                } else {
                    sidList.add(0, item.sid);
                    historyList.add(0, item);
                }
                episodeBySid.put(item.sid, item.episode);
            } else {
                AppSettings.getInstance().removeDataRecord(item.sid);
                if (sidList.contains(item.sid)) {
                    int index = sidList.indexOf(item.sid);
                    historyList.remove(index);
                    sidList.remove(item.sid);
                    // The group lookup uses the caller's item.code, so a grouped entry is removed
                    // only when that code matches the one it was grouped under.
                    if (groupSids.containsKey(item.code)) {
                        index = ((ArrayList)groupSids.get(item.code)).indexOf(item.sid);
                        if (index >= 0 && index < ((ArrayList)episodeGroups.get(item.code)).size()) {
                            ((ArrayList)episodeGroups.get(item.code)).remove(index);
                            ((ArrayList)groupSids.get(item.code)).remove(index);
                        }
                    }
                }
                episodeBySid.remove(item.sid);
            }
        }
    }

    /**
     * Returns null for a sid never parsed or already removed.
     */
    public String getEpisodeBySid(String sid) {
        return (String)episodeBySid.get(sid);
    }

    /**
     * Each call replaces cachedHistory with the names list from getSubtitleInfo(false).
     */
    public ArrayList fetchCachedHistory() {
        FilterData item = AppSettings.getInstance().getSubtitleInfo(false);
        cachedHistory = item.names;
        return cachedHistory;
    }

    /**
     * Clears the new flag on both the grouped ProgramItem and the history entry for the sid. The
     * index checks skip either one when the sid is absent, since indexOf then gives -1.
     */
    public void clearNewFlag(String code, String sid) {
        if (episodeGroups.containsKey(code)) {
            int index = ((ArrayList)groupSids.get(code)).indexOf(sid);
            if (index >= 0 && index < ((ArrayList)episodeGroups.get(code)).size()) {
                ((ProgramItem)((ArrayList)episodeGroups.get(code)).get(index)).newFlag = false;
            }
        }
        int index = sidList.indexOf(sid);
        if (index >= 0 && index < historyList.size()) {
            ((CollectItem)historyList.get(index)).newFlag = false;
        }
    }

    public boolean isLoaded() {
        return loaded;
    }

    public boolean hasSid(String sid) {
        return sidList.contains(sid);
    }

    /**
     * Uses the sid's sidList position to index historyList, and returns null when the sid is
     * absent.
     */
    public CollectItem findBySid(String sid) {
        int index = sidList.indexOf(sid);
        if (index >= 0 && index < historyList.size()) {
            return (CollectItem)historyList.get(index);
        }
        return null;
    }

    /**
     * Returns the stored list itself, or null when the code has no group.
     */
    public ArrayList getEpisodeGroup(String code) {
        if (episodeGroups.containsKey(code)) {
            return (ArrayList)episodeGroups.get(code);
        }
        return null;
    }

    /**
     * Empties the paired lists, the groups and the episode map; loaded and cachedHistory are left
     * as they are.
     */
    public void clearAll() {
        historyList.clear();
        sidList.clear();
        episodeGroups.clear();
        groupSids.clear();
        episodeBySid.clear();
    }

    /**
     * Replaces the paired lists and the episode map with those held in getSubtitleInfo(false). It
     * then joins the items into one bracketed, comma-separated string (items A and B give "[A,B]")
     * and passes it to requestProgramUpdate with a callback that ignores state changes. loaded
     * becomes true without waiting for that request.
     */
    public void restoreHistory() {
        FilterData data = AppSettings.getInstance().getSubtitleInfo(false);
        historyList = data.names;
        sidList = data.ids;
        // cachedHistory and historyList now refer to the same list, so a change made through one
        // shows in the other.
        cachedHistory = data.names;
        episodeBySid = data.params;
        StringBuilder builder = new StringBuilder();
        builder.append("[");
        for (int i = 0; i < data.items.size(); ++i) {
            if (i > 0) {
                builder.append(",");
            }
            builder.append((String)data.items.get(i));
        }
        builder.append("]");
        String value = builder.toString();
        DataManager.getInstance().requestProgramUpdate(value, new HistoryParserCallback(this), 1);
        loaded = true;
    }

    /**
     * Request types outside 0 to 4 fall through without posting any message.
     */
    @Override
    public void run() {
        switch (requestType) {
        case 0:
        case 3:
            parseHistory();
            break;
        case 1:
        case 2:
            parseOperationResponse();
            break;
        case 4:
            parseUpdateResponse();
            break;
        default:
            break;
        }
    }
}
