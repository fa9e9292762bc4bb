/*
 * Mutable public-field record describing a page or item to play. The constructor runs reset, so a
 * new instance starts with the strings reset names set to empty, currentSet at -1, and itemInfo
 * and episodes null, while every field reset skips keeps Java's default.
 */
package com.quadarix.model;

import java.util.ArrayList;

public class PageInfo {
    public String url;
    public String playUrl;
    public String sourceId;
    public boolean autoPlay;
    public boolean finished;
    public String episodeTitle;
    public int currentSet;
    public int width;
    public boolean isFavorite;
    public ItemInfo itemInfo;
    public int quality;
    public boolean isLive;
    public int playCount;
    public boolean enableSubtitle;
    public int totalEpisodes;
    public int episodeIndex;
    public String language;
    public String region;
    public int rank;
    public String lang;
    public ArrayList episodes;
    public String audio;
    public String sound;
    public int count;
    public String pageUrl;
    public String shareUrl;
    public String shareTitle;
    public String shareCover;
    public boolean locked;
    public String lastPlayed;
    public String author;
    public String desc;
    public String category;
    public String subtitle;
    public String title;
    public String cover;

    /**
     * Calling reset here means a fresh object never holds null in the strings reset covers, so
     * callers may call equals on them right away.
     */
    public PageInfo() {
        reset();
    }

    /**
     * Restores only the fields it names; width, totalEpisodes, episodeIndex, locked, subtitle and
     * every field declared below it except source keep whatever was last stored, so reusing an
     * object can carry those values into the next page.
     */
    public void reset() {
        this.title = "";
        this.cover = "";
        this.url = "";
        this.pageUrl = "";
        this.episodeTitle = "";
        this.playUrl = "";
        // currentSet starts at -1 rather than 0, so a reset object never matches index 0.
        this.currentSet = -1;
        this.sourceId = "";
        // source is declared further down but is still reset here; Java resolves fields regardless
        // of declaration order.
        this.source = "";
        this.shareUrl = "";
        this.isFavorite = false;
        this.lastPlayed = "";
        this.author = "";
        this.category = "";
        this.desc = "";
        this.language = "";
        // itemInfo and episodes go back to null, so code reading them after a reset must check for
        // null first.
        this.itemInfo = null;
        this.quality = 0;
        this.autoPlay = false;
        this.isLive = false;
        this.playCount = 0;
        this.enableSubtitle = false;
        this.lang = "";
        this.region = "";
        this.rank = 0;
        this.episodes = null;
        this.audio = "";
        this.sound = "";
        this.count = 0;
        this.shareTitle = "";
        this.shareCover = "";
        this.finished = false;
    }
    public String altTitle;
    public int backgroundRes;
    public String channelName;
    public String code;
    public String contentType;
    public boolean directPlay;
    public int entryType;
    public String extra;
    public String extraItems;
    public int focusIndex;
    public boolean forceLoad;
    public String from;
    public boolean fromSportPage;
    public boolean getVideoInfo;
    public int index;
    public boolean infoDisabled;
    public String infoText;
    public boolean isDirect;
    public int isOnDemand;
    public boolean isPlaying;
    public String itemId;
    public int jumpMode;
    public boolean keepPlaying;
    public String keyword;
    public String linkId;
    public int linkType;
    public String linkValue;
    public String listCode;
    public int listFlag;
    public String listId;
    public String listTitle;
    public int listType;
    public String logTag;
    public int mode;
    public String name;
    public String needPay;
    public boolean noPreview;
    public String pageCode;
    public String pageGroup;
    public String pageId;
    public String pageName;
    public String pagePath;
    public String pagePrefix;
    public int pageSize;
    public String param;
    public String parentSid;
    public String path;
    public String pendingItem;
    public String pid;
    public int playFlag;
    public ArrayList playList;
    public int playMode;
    public int playPosition;
    public int playType;
    public String playUrls;
    public String prefix;
    public String programSid;
    public ArrayList refreshInfoIfOnline;
    public boolean relatedFirst;
    public int reloadMode;
    public boolean resumeOnFinish;
    public int selectIndex;
    public String sid;
    public String siteCode;
    public boolean skipInstruction;
    public String source;
    public String sourceCode;
    public String sourceName;
    public int sourceType;
    public String sportType;
    public String subCode;
    public String subjectCode;
    public boolean subtitleEnabled;
    /**
     * subtitleInfo is a second ItemInfo beside itemInfo; reset clears only itemInfo.
     */
    public ItemInfo subtitleInfo;
    public String tabId;
    public int tabIndex;
    public String tabName;
    public String type;
    public String webUrl;
    public int x;
    public int y;
}
