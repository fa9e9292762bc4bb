/*
 * Serializable ad record that holds request, tracking and display data, mostly as strings that
 * start empty or null. Plain getters and setters read and write single fields. Some setters write
 * under another name: setImpressionUrl fills trackUrl and setClickTracking fills clickUrl.
 * buildUrl is the one method with logic: it turns the stored url into a request address carrying
 * fkey and the SDK user id. getSequence parses the string sequence into an int.
 */
package com.e.a.c.model;

import android.text.TextUtils;

import com.e.a.a.c.params.SdkInitializer;

import java.io.Serializable;
import java.util.HashMap;
import java.util.LinkedHashMap;

public class AdInfo implements Serializable {
    private boolean loaded = false;
    /**
     * Starts as "0", so getSequence returns 0 until setSequence stores something else.
     */
    private String sequence = "0";
    private String cacheKey = "";
    private String localPath = "";
    private String fileName = "";
    private int retryCount = 0;
    private String url = "";
    private String userAgent = "";
    private int timeout = 0;
    private boolean enabled = true;
    private boolean secure = false;
    private boolean debug = false;
    private String fkey = "";
    private int priority = 0;
    private String slot_id = "";
    private boolean paused = false;
    private int count = 0;
    private boolean muted = false;
    private int level = 0;
    private boolean visible = false;
    private int offset = 0;
    private int index = 0;
    private String fixedCode;
    private String group;
    private String text = "";
    private String scheme = "";
    /**
     * Defaults to "1", and no setter in this class changes it.
     */
    private String version = "1";
    /**
     * title, description, imgUrl, sign, trackUrl and the other fields without an initializer start
     * as null rather than "", so their getters can return null.
     */
    private String title;
    private String description;
    private String imgUrl;
    private String token = "";
    private String clickUrl = "";
    private String sourceUrl = "";
    private String sign;
    private String trackUrl;
    private String extra = "";
    private String createTime;
    private String expire = "";
    private String data = "";
    private int mode;
    private String tapUrl = "";
    private int channel;
    private int progress = 0;

    private String extraData = "";
    private String label;
    private String extraInfo;
    private String cookie;
    private String referer;

    private int resultCode = 0;

    public String getSource() {
        return sourceUrl;
    }
    public String getTrackUrl() {
        return trackUrl;
    }

    /**
     * Returns the int channel as its decimal string, for example 3 becomes "3"; getChannelId
     * returns the same value as an int.
     */
    public String getChannel() {
        return channel+"";
    }

    public void setChannel(int channel) {
        this.channel = channel;
    }


    public String getSeq() {
        return sequence;
    }

    public String getSourceUrl() {
        return sourceUrl;
    }

    public int getProgress() {
        return progress;
    }

    public void setProgress(int progress) {
        this.progress = progress;
    }

    public void setToken(String token) {
        this.token = token;
    }

    /**
     * Stores the caller's map reference itself, so later changes to that map show through
     * getParams.
     */
    public void setParams(HashMap params) {
        this.params = params;
    }

    private HashMap params;

    public void setHeaders(LinkedHashMap headers) {
        this.headers = headers;
    }

    private LinkedHashMap headers;

    public void setLoaded(boolean loaded) {
        this.loaded = loaded;
    }

    /**
     * Always returns the constant "24"; no field affects it.
     */
    public String getLoadType() {
        return "24";
    }

    public int getIndex() {
        return index;
    }

    public void setIndex(int index) {
        this.index = index;
    }

    public void setSourceUrl(String sourceUrl) {
        this.sourceUrl = sourceUrl;
    }

    public String getToken() {
        return token;
    }

    public String getData() {
        return data;
    }

    public void setSequence(String sequence) {
        this.sequence = sequence;
    }

    public String getVersion() {
        return version;
    }

    public void setScheme(String scheme) {
        this.scheme = scheme;
    }

    public String getExtra() {
        return extra;
    }

    public void setSign(String sign) {
        this.sign = sign;
    }

    public void setCreateTime(String createTime) {
        this.createTime = createTime;
    }

    public String getScheme() {
        return scheme;
    }

    public String getClickUrl() {
        return clickUrl;
    }

    public String getTitle() {
        return title;
    }

    public String getDescription() {
        return description;
    }

    public String getExtraData() {
        return extraData;
    }

    public String getSign() {
        return sign;
    }

    public int getChannelId() {
        return channel;
    }

    public String getGroup() {
        return this.group;
    }

    public int getMode() {
        return mode;
    }

    public void setLocalPath(String localPath) {
        this.localPath = localPath;
    }

    public String getText() {
        return this.text;
    }

    public boolean isLoaded() {
        return this.loaded;
    }

    public int getResultCode() {
        return resultCode;
    }

    public void setFileName(String fileName) {
        this.fileName = fileName;
    }

    /**
     * The impression URL is kept in trackUrl and is read back through getTrackUrl.
     */
    public void setImpressionUrl(String impressionUrl) {
        this.trackUrl = impressionUrl;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    public String getImgUrl() {
        return imgUrl;
    }

    /**
     * The click-tracking value is kept in clickUrl and is read back through getClickUrl.
     */
    public void setClickTracking(String clickTracking) {
        this.clickUrl = clickTracking;
    }

    public void setCacheKey(String cacheKey) {
        this.cacheKey = cacheKey;
    }

    public int getTimeout() {
        return this.timeout;
    }

    public int getRetryCount() {
        return this.retryCount;
    }

    public void setGroup(String group) {
        this.group = group;
    }

    public String getCacheKey() {
        return this.cacheKey;
    }

    public String getFileName() {
        return this.fileName;
    }

    public String getLocalPath() {
        return this.localPath;
    }

    public HashMap getParams() {
        return this.params;
    }

    public LinkedHashMap getHeaders() {
        return this.headers;
    }

    public void setText(String text) {
        this.text = text;
    }

    public String getExpire() {
        return expire;
    }

    public String getTapUrl() {
        return tapUrl;
    }

    // Appends fkey and, if missing, uid to the stored url
    public String buildUrl() {
        if (TextUtils.isEmpty(url)) {
            return "";
        }
        if(!TextUtils.isEmpty(fkey)) {
            if(url.contains("?")) {
                url += "&fkey=" + fkey;
            } else {
                url += "?fkey=" + fkey;
            }
        }
        if(!url.contains("uid=")) {
            if(url.contains("?")) {
                url += "&uid=" + SdkInitializer.getInstance().getUid();
            } else {
                url += "?uid=" + SdkInitializer.getInstance().getUid();
            }
        }
        return url;
    }

    public String getFixedCode() {
        return fixedCode;
    }

    public int getSequence() {
        // Throws NumberFormatException if sequence is not a decimal integer, for example "" or
        // "1a".
        return Integer.parseInt(sequence);
    }

    public String getLabel() {
        return label;
    }

    public String getExtraInfo() {
        return extraInfo;
    }

    public String getCookie() {
        return cookie;
    }

    public String getReferer() {
        return referer;
    }
}
