/*
 * Holds global settings and state flags as public static fields shared across the SDK, with a 3000
 * ms default request timeout and a buffering count of 20.
 */
package com.adsdk.mobile.video.core.config;

/**
 * 配置控制类
 */
public class AdConfig {
    //广告异步请求数据超时时间，默认为3000毫秒
    public static int adTimeout = 3000;
    /** 播放器按播放键自动显示暂停广告标识变量 */
    public static boolean isPlayed = false;
    /** 新插页广告是否开始  */
    public static boolean isStarted = false;
    /** 新插页广告是否结束  */
    public static boolean isRequestDone = false;
    /** 暂停广告开始时间 */
    public static long adStartTime = 0;
    public static long lastEventTime = 0;
    /** 标认记录是否发生卡顿 */
    public static boolean isBuffering = false;
    /** 卡顿计数 */
    public static int bufferSize = 20;
}
