/*
 * Parses the home-page recommendation response into PageResult blocks of EmptyPageItem entries and
 * exposes them through a lazily created singleton. run reads the status from the JSON in key and
 * hands the root to parseRecommendList. If that text is not valid JSON or lacks a status, it
 * retries with the local "homeRecommend" channel text from AppSettings. homeType selects the event
 * name under which the raw response is recorded. Only for type 0 is recommendState tracked:
 * setHomeType sets 1, success 2, failure 3 and reset 0.
 */
package com.quadarix.parser;

import com.quadarix.helper.AppSettings;
import com.quadarix.helper.LogReporter;
import com.quadarix.model.ContentLoader;
import com.quadarix.model.EmptyPageItem;
import com.quadarix.model.PageResult;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class HomePageParser extends ContentLoader {
    private static HomePageParser instance = null;
    private String logTag = "HomePageParser";
    private ArrayList recommendList = new ArrayList();
    private ArrayList featuredList = new ArrayList();
    private int homeType = 0;
    private int recommendState = 0;

    public static HomePageParser getInstance() {
        if (instance == null) {
            instance = new HomePageParser();
        }
        return instance;
    }

    /**
     * Clears both lists first, so a failure part way through keeps the blocks parsed before it.
     * Any missing required field read with getString or getInt fails the whole response and posts
     * 1.
     */
    private void parseRecommendList(JSONObject root) {
        recommendList.clear();
        featuredList.clear();
        try {
            JSONObject position = root.getJSONObject("position");
            JSONArray positions = position.getJSONArray("positions");
            for (int i = 0; i < positions.length(); ++i) {
                JSONObject item = (JSONObject)positions.opt(i);
                PageResult data = new PageResult();
                // title is filled from the position's code, count from its type and url from its
                // title; a count of 7 also places the block in featuredList.
                data.title = item.getString("code");
                data.count = item.optInt("type");
                data.url = item.getString("title");
                data.items = new ArrayList();
                JSONArray list = item.getJSONArray("positionItems");
                for (int j = 0; j < list.length(); ++j) {
                    EmptyPageItem entry = new EmptyPageItem();
                    JSONObject child = (JSONObject)list.opt(j);
                    entry.picType = child.getInt("picType");
                    // picType 0 takes the image from value, 1 takes it from icon1, and any other
                    // type gets an empty string.
                    switch (entry.picType) {
                    case 0:
                        entry.picValue = child.getString("value");
                        break;
                    case 1:
                        entry.picValue = child.getString("icon1");
                        break;
                    default:
                        entry.picValue = "";
                        break;
                    }
                    entry.isHd = child.getInt("item_isHd");
                    entry.type = child.optInt("type");
                    entry.duration = child.getInt("item_duration");
                    entry.positionInfo = child.getString("position_info");
                    entry.positionTag = child.getString("position_tag");
                    entry.contentType = child.getString("item_contentType");
                    entry.linkType = child.getInt("link_type");
                    entry.sid = child.getString("item_sid");
                    entry.title = child.getString("title");
                    entry.score = child.getString("item_score");
                    entry.episodeCount = child.getString("item_episodeCount");
                    entry.episode = child.getString("item_episode");
                    entry.linkValue = child.getString("link_value");
                    entry.year = child.getString("item_year");
                    entry.dataUrl = "";
                    entry.itemType = -1;
                    if (child.has("item_type")) {
                        entry.itemType = child.optInt("item_type");
                    }
                    if (child.has("data_url")) {
                        entry.dataUrl = child.optString("data_url");
                    }
                    entry.subscriptCode = "";
                    entry.subscriptUrl = "";
                    if (child.has("subscriptCode")) {
                        entry.subscriptCode = child.optString("subscriptCode");
                    }
                    if (child.has("subscriptUrl")) {
                        entry.subscriptUrl = child.optString("subscriptUrl");
                    }
                    // Subscript defaults: link type 4 gets "ZT" when neither a code nor a URL was
                    // sent. Link type 1 gets "YG" for item_type 2, replacing any code that was
                    // sent, or "LG" when isHd is 1 and no code was sent.
                    if (entry.linkType == 4) {
                        if (entry.subscriptCode.length() == 0 && entry.subscriptUrl.length() == 0) {
                            entry.subscriptCode = "ZT";
                        }
                    } else if (entry.linkType == 1) {
                        if (child.has("item_type")) {
                            int itemType = child.optInt("item_type");
                            if (itemType == 2) {
                                entry.subscriptCode = "YG";
                            } else if (entry.isHd == 1 && entry.subscriptCode.length() == 0) {
                                entry.subscriptCode = "LG";
                            }
                        } else if (entry.isHd == 1 && entry.subscriptCode.length() == 0) {
                            entry.subscriptCode = "LG";
                        }
                    }
                    data.items.add(entry);
                }
                if (data.count == 7) {
                    featuredList.add(data);
                }
                recommendList.add(data);
                LogReporter.logDebug(logTag, "recommend title:" + data.url + " size:" + data.items.size());
            }
            LogReporter.logDebug(logTag, "recommendList size:" + recommendList.size());
            // Home types other than 0, 1 and 2 record no event.
            switch (homeType) {
                case 0:
                    recordEvent("homeRecommend", key);
                    break;
                case 1:
                    recordEvent("sport_homeRecommend", key);
                    break;
                case 2:
                    recordEvent("kid_homeRecommend", key);
                    break;
            }
            if (homeType == 0) {
                recommendState = 2;
            }
            postMessage(2);
        } catch (JSONException e) {
            LogReporter.logDebug(logTag, "parse list error");
            if (homeType == 0) {
                recommendState = 3;
            }
            postMessage(1);
        }
    }

    public void setHomeType(int type) {
        homeType = type;
        if (homeType == 0) {
            recommendState = 1;
        }
    }

    public ArrayList getRecommendList() {
        return recommendList;
    }

    public int getRecommendState() {
        return recommendState;
    }

    public void reset() {
        recommendList.clear();
        featuredList.clear();
        if (homeType == 0) {
            recommendState = 0;
        }
    }

    @Override
    public void run() {
        // Only a JSONException from reading key or its status reaches the fallback below; errors
        // inside parseRecommendList are handled and posted there.
        try {
            JSONObject root = new JSONObject(key);
            if (root.getInt("status") < 0) {
                postMessage(1);
            } else {
                parseRecommendList(root);
            }
        } catch (JSONException e) {
            // fall back to the locally cached recommendation data
            boolean flag = false;
            if (AppSettings.getInstance().hasLocalChannel("homeRecommend")) {
                // This return value is discarded; the text parsed comes from getLocalChannelAll.
                AppSettings.getInstance().getLocalChannel("homeRecommend");
                String result = AppSettings.getInstance().getLocalChannelAll();
                if (result.length() > 0) {
                    // flag turns true as soon as cached text exists, and for valid JSON text
                    // parseRecommendList posts the outcome itself. Only text that is not valid
                    // JSON, or empty text, leads to the postMessage(1) below.
                    flag = true;
                    try {
                        JSONObject root = new JSONObject(result);
                        parseRecommendList(root);
                    } catch (JSONException e2) {
                        flag = false;
                    }
                }
            }
            if (!flag) {
                LogReporter.logDebug(logTag, "parse error");
                postMessage(1);
            }
        }
    }
}
