/*
 * Builds key-value log records from an AdInfo: a play record and an event record. Both draw on
 * several of the same AdInfo getters, such as getLocalPath, getSign, getCacheKey, getToken,
 * getText and getTrackUrl, under different key names.
 */
package com.zenlavex.sdk.report.stats;

import android.text.TextUtils;

import com.media.sdk.core.stats.logservice.report.EventParams;
import com.media.sdk.core.stats.logservice.model.LogItem;
import com.media.sdk.core.stats.logservice.report.PlayLog;
import com.e.a.c.model.AdInfo;

public final class StatsReporter {

    /**
     * Creates the instance on the first call and returns that same one on each later call.
     */
    public static StatsReporter getInstance() {
        if (instance == null) {
            instance = new StatsReporter();
        }
        return instance;
    }

    /**
     * Each cached record is created by its build method on first use, then written into and
     * returned again on every later call, so callers get the same object each time.
     */
    private LogItem eventParams;

    private LogItem playParams;

    private static StatsReporter instance;

    private StatsReporter() {
    }

    public final LogItem buildPlayParams(AdInfo adInfo) {
        if (playParams == null) playParams = new PlayLog();
        playParams.put("playlistid", adInfo.getCacheKey());
        playParams.put("vid", adInfo.getLocalPath());
        playParams.put("type", adInfo.getTrackUrl());
        playParams.put("ltype", adInfo.getTimeout());
        playParams.put("version", adInfo.getIndex());
        playParams.put("cateid", adInfo.getToken());
        playParams.put("company", adInfo.getExtra());
        playParams.put("channeled", adInfo.getLabel());
        playParams.put("language", adInfo.getDescription());
        playParams.put("area", adInfo.getSource());
        playParams.put("wtype", adInfo.getVersion());
        playParams.put("catecode", adInfo.getText());
        playParams.put("enterid", adInfo.getScheme());
        playParams.put("playmode", 0);
        playParams.put("isedit", adInfo.getResultCode());
        playParams.put("tvid", adInfo.getSign());
        // Boolean isLoaded() is sent as 1 for true and 0 for false.
        playParams.put("isfee", adInfo.isLoaded() ? 1 : 0);
        // TextUtils.isEmpty is true for null or empty, so this key carries the string 0 then and
        // the click URL otherwise.
        playParams.put("issohu", TextUtils.isEmpty(adInfo.getClickUrl())?"0":adInfo.getClickUrl());
        playParams.put("ottcateid", adInfo.getTitle());
        playParams.put("subcateid", adInfo.getExtraInfo());
        playParams.put("vid", adInfo.getLocalPath());
        playParams.put("lcid", adInfo.getCookie());
        playParams.put("lsid", adInfo.getReferer());
        // Integer division by 1000, so a getSequence() of 125400 gives 125, while buildEventParams
        // sends the undivided value as duration.
        playParams.put("td", adInfo.getSequence() / 1000);

        return playParams;
    }

    public final LogItem buildEventParams(AdInfo adInfo, int action) {

        if (eventParams == null) eventParams = new EventParams();

        // Wall-clock milliseconds at build time, so it differs on each call even for the same
        // AdInfo.
        eventParams.put("t", System.currentTimeMillis());
        eventParams.put("videoId", adInfo.getLocalPath());
        eventParams.put("tvid", adInfo.getSign());
        eventParams.put("playlistId", adInfo.getCacheKey());
        eventParams.put("categoryId", adInfo.getToken());
        eventParams.put("catecode", adInfo.getText());
        eventParams.put("type", adInfo.getTrackUrl());
        eventParams.put("online", 0);
        eventParams.put("action", action);
        eventParams.put("position", adInfo.getProgress());
        eventParams.put("duration", adInfo.getSequence());

        return eventParams;
    }

}
