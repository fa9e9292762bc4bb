package com.media.sdk.player.model;

import java.io.Serializable;

/**
 * 播放请求的应答: 能否播放, 不能播放时的提示, 能播放时的视频信息和播放地址
 */
public class FocusDirection implements Serializable {

    /** 1可以播放, 0不能播放 */
    private int isPlay;

    /** 不能播放时显示的提示 */
    private String message;

    /** 播放地址 */
    private String url;

    /** 视频id */
    private String vid;

    /** 视频时长(毫秒) */
    private String duration;

    public int getIsPlay() {
        return isPlay;
    }

    public String getMessage() {
        return message;
    }

    public String getUrl() {
        return url;
    }

    public String getVid() {
        return vid;
    }

    public String getDuration() {
        return duration;
    }
}
