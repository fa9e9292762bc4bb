/*
 * Plain mutable holder for one playing item, read and written by PlaybackState and
 * PlaybackListener. Control fields are ints with fixed defaults, and content fields are strings
 * that start empty. PlaybackState copies the content fields in through updateStatus and writes
 * most of the getters into its status JSON. The class has no locking of its own; PlaybackState
 * guards its shared instance.
 */
package com.quadarix.middleware.playback;

/**
 * 播放状态对象
 *
 */
public class PlaybackStatus {
    /**
     * There is no setter for status, liveActivateStatus, canPushPlay or canPlayControl, so they
     * keep these defaults (1, 1, 0, 1) for the whole life of an instance.
     */
    private int status = 1;               //系统状态
    private String deviceAccountId = "";
    private int liveActivateStatus = 1;
    /**
     * Starts at 1; PlaybackListener changes it to 8 on pause and 7 on resume, and updateStatus
     * resets it to 1 by building a new object.
     */
    private int playStatus = 1;   //播放状态，空闲，播放，暂停
    private int playType = 1;         //类型
    private int canPushPlay = 0;      //能否推送播放
    private int canPlayControl = 1;   //能否控制
    /**
     * String fields start as "" so the JSON gets an empty value; a null passed to a setter makes
     * org.json's put drop that key from the output.
     */
    private String sid = "";          //SID
    private String contentType = "";  //内容类型
    private String isHD = "";         //是否高清
    private String streamMode = "";   //码流类型
    private String title = "";        //电视剧名
    private String episodeTitle = ""; //综艺节目名
    private String episode = "";      //集数
    private String episodeSid = "";   //节目SID
    private String episodeCount = ""; //播放总集数
    private String score = "";        //评分
    private String sourceCode = "";   //片源号
    private String icon1 = "";        //图片
    /**
     * parentId and year can be stored, but buildStatusJson does not write either of them, and year
     * has no getter.
     */
    private String parentId = "";     //节目父ID
    private String year = "";         //年份
    /**
     * Whole seconds; PlaybackListener stores its millisecond input divided by 1000, and an unset
     * value is 0.
     */
    private int second;          //当前播放位置
    /**
     * Written to the JSON as totalSecond; updateStatus does not copy it, so it is 0 after each
     * update.
     */
    private int totalSecond = 0; //总时间
    /**
     * Java defaults this int to 0 until setVolume runs; updateStatus copies it from the incoming
     * status.
     */
    private int volume;          //音量

    public int getStatus() {
        return status;
    }

    public void setTotalSecond(int totalSecond) {
        this.totalSecond = totalSecond;
    }

    public int getTotalSecond() {
        return totalSecond;
    }

    public void setDeviceAccountId(String deviceAccountId) {
        this.deviceAccountId = deviceAccountId;
    }

    public int getVolume() {
        return volume;
    }

    public void setVolume(int volume) {
        this.volume = volume;
    }

    public void setSid(String sid) {
        this.sid = sid;
    }

    public int getLiveActivateStatus() {
        return liveActivateStatus;
    }

    public void setContentType(String contentType) {
        this.contentType = contentType;
    }

    public void setPlayStatus(int playStatus) {
        this.playStatus = playStatus;
    }

    public String getDeviceAccountId() {
        return deviceAccountId;
    }

    public void setIsHD(String isHD) {
        this.isHD = isHD;
    }

    public void setPlayType(int playType) {
        this.playType = playType;
    }

    public int getCanPushPlay() {
        return canPushPlay;
    }

    public void setStreamMode(String streamMode) {
        this.streamMode = streamMode;
    }

    /**
     * Takes the value as given, with no range check; negative or very large numbers are stored
     * unchanged.
     */
    public void setSecond(int second) {
        this.second = second;
    }

    public int getPlayStatus() {
        return playStatus;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public int getPlayType() {
        return playType;
    }

    public void setEpisodeTitle(String episodeTitle) {
        this.episodeTitle = episodeTitle;
    }

    public void setEpisode(String episode) {
        this.episode = episode;
    }

    public int getCanPlayControl() {
        return canPlayControl;
    }

    public void setEpisodeCount(String episodeCount) {
        this.episodeCount = episodeCount;
    }

    public String getSid() {
        return sid;
    }

    public void setScore(String score) {
        this.score = score;
    }

    public String getContentType() {
        return contentType;
    }

    public void setSourceCode(String sourceCode) {
        this.sourceCode = sourceCode;
    }

    public String getIsHD() {
        return isHD;
    }

    public void setIcon1(String icon1) {
        this.icon1 = icon1;
    }

    public String getStreamMode() {
        return streamMode;
    }

    public void setEpisodeSid(String episodeSid) {
        this.episodeSid = episodeSid;
    }

    public String getTitle() {
        return title;
    }

    public String getEpisodeTitle() {
        return episodeTitle;
    }

    public String getEpisode() {
        return episode;
    }

    public String getEpisodeSid() {
        return episodeSid;
    }

    public String getEpisodeCount() {
        return episodeCount;
    }

    public String getScore() {
        return score;
    }

    public String getSourceCode() {
        return sourceCode;
    }

    public String getIcon1() {
        return icon1;
    }

    public int getSecond() {
        return second;
    }

    public void setParentId(String parentId) {
        this.parentId = parentId;
    }

    public String getParentId() {
        return parentId;
    }

    public void setYear(String year) {
        this.year = year;
    }

}
