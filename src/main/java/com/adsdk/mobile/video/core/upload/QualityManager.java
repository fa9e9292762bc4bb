/*
 * Collects ad quality metrics in static fields through a lazily created singleton, then builds
 * them into a query string for a quality endpoint. Callers set the request start time first,
 * because markPlayEnd and setRequestDataTimeout both measure elapsed milliseconds from it. The
 * boolean setters store 1 or 0, and -1 everywhere means not yet recorded. reportQuality reads
 * every metric plus AdConfig.adTimeout and device values, then resets all state so the next ad
 * starts from -1.
 */
package com.adsdk.mobile.video.core.upload;

import android.os.Build;

import com.adsdk.mobile.video.core.AdConstants;
import com.adsdk.mobile.video.core.config.AdConfig;
import com.d.a.a.a.util.StringUtils;

/**
 * 广告质量监控分析管理器
 */
public class QualityManager {

    private final String tag = "QualityManager";

    private static QualityManager instance = null;
    //请求广告最开始的开始时间
    private static long requestStartTime = -1L;
    //播放总时长
    private static long playDuration = -1L;
    //从广告请求到调用展示所用的时间
    private static long dataUseTime = -1L;
    //是否超时状态
    private static int timeoutFlag = -1;
    private static int nullAdFlag = -1;
    private static int offlineAdFlag = -1;
    //广告请求超时状态
    private static int requestTimeoutFlag = -1;
    //播放器开始缓冲时间
    private static long bufferStartTime = -1L;
    //播放器缓冲时间
    private static long bufferUseTime = -1L;
    //广告是否成功展示状态
    private static int exposeFlag = -1;



    private QualityManager() {

    }

    public static QualityManager getInstance() {
        if (instance == null) {
            instance = new QualityManager();
        }
        return instance;
    }

    /**
     * Puts every metric back to the -1 sentinel and drops the singleton; being private, it runs
     * only at the end of reportQuality, so one report's values never carry into the next.
     */
    private void reset() {
        requestStartTime = -1L;
        playDuration = -1L;
        dataUseTime = -1L;
        timeoutFlag = -1;
        nullAdFlag = -1;
        offlineAdFlag = -1;
        requestTimeoutFlag = -1;

        instance = null;

        bufferStartTime = -1L;
        bufferUseTime = -1L;
        exposeFlag = -1;
    }

    public void setRequestStartTime(long startTime) {
        requestStartTime = startTime;
    }

    public void setTimeout(boolean timeout) {
        if(timeout) {
            timeoutFlag = 1;
        }
        else {
            timeoutFlag = 0;
        }
    }

    public void markPlayEnd() {
        // Elapsed time since setRequestStartTime; a start of 1000 and a current time of 4500 give
        // 3500, while with no start recorded the -1 sentinel yields the current time plus one.
        playDuration = System.currentTimeMillis() - requestStartTime;
    }

    public void setNullAd(boolean isNullAd) {
        if(isNullAd) {
            nullAdFlag = 1;
        }
        else {
            nullAdFlag = 0;
        }
    }

    public void markBufferStart() {
        bufferStartTime = System.currentTimeMillis();
    }

    public void setOfflineAd(boolean isOfflineAd) {
        if(isOfflineAd) {
            offlineAdFlag = 1;
        }
        else {
            offlineAdFlag = 0;
        }
    }

    /**
     * The debug flag picks the host, then each metric is appended as name=value joined by '&',
     * with flags as 1, 0 or -1 and durations in milliseconds or -1 when unset.
     */
    public void reportQuality() {

        String qualityUrl = "";
        if (AdConstants.isDebug) {
            qualityUrl += "http://203.0.113.10/mqs?";
        } else {
            qualityUrl += "http://quality.example/mqs?";
        }
        qualityUrl += "platform=ANDROID&version=" + "5.0.1";
        qualityUrl += "&adtimeOut=" + AdConfig.adTimeout;
        qualityUrl += "&isRequestDataTimeout=" + requestTimeoutFlag;
        qualityUrl += "&isTimeout=" + timeoutFlag;
        qualityUrl += "&getDataUseTime=" + dataUseTime;
        qualityUrl += "&playUseTotalTime=" + playDuration;
        qualityUrl += "&bufferUseTime=" + bufferUseTime;
        qualityUrl += "&isNullAd=" + nullAdFlag;
        qualityUrl += "&isOfflineAd=" + offlineAdFlag;
        qualityUrl += "&isExpose=" + exposeFlag;
        qualityUrl += "&systemVersion=" + Build.VERSION.SDK;
        qualityUrl += "&appVersion=" + "4.0.2";
        qualityUrl += "&appName=" + "com.example.player";
        // Spaces are stripped so the model name can sit in the query without encoding.
        qualityUrl += "&pn=" + StringUtils.getDeviceModel().replace(" ", "");


        // Reset follows the build, so a second call with no new setter calls reports every metric
        // as -1.
        reset();
    }

    public void setExposed(boolean exposed) {
        if(exposed) {
            exposeFlag = 1;
        }
        else {
            exposeFlag = 0;
        }
    }

    /**
     * Both branches record the same elapsed time since the request start; only the stored flag
     * differs, 0 when the argument is true and 1 when it is false.
     */
    public void setRequestDataTimeout(boolean timeout) {
        if(timeout) {
            requestTimeoutFlag = 0;
            dataUseTime = System.currentTimeMillis() - requestStartTime;
        }
        else {
            requestTimeoutFlag = 1;
            dataUseTime = System.currentTimeMillis() - requestStartTime;
        }
    }
}
