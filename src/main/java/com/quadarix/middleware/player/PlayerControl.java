package com.quadarix.middleware.player;

import android.app.Activity;

import com.quadarix.middleware.media.SubtitleDownloadInfo;
import com.quadarix.middleware.media.SubtitleTextCallback;
import com.quadarix.middleware.network.http.ParseResult;

/**
 * 播放器控制接口
 */
public interface PlayerControl {


    /** 设置播放相关参数
     * @param key
     * @param value
     */
    void setOption(int key, boolean value);

    /** 设置播放器渲染位置
     * @param width
     * @param height
     * @param left
     * @param top
     */
    void setDisplayRect(int width, int height, int left, int top);

    /** 跳转到指定位置
     * @param position
     */
    void seekTo(long position);

    /**
     * 播放直接定操作
     * @param segmentStart 直接定起始点ms
     * @param segmentEnd   直接定结束点ms
     */
    void setSegment(long segmentStart, long segmentEnd);

    /**
     * 附着在父window
     */
    void attach(Activity parentActivity);


    /**
     * 设置外部字幕
     * @param subtitle
     * @param callback
     */
    void setSource(SubtitleDownloadInfo subtitle, SubtitleTextCallback callback);

    /**
     * 设置解码模式
     * @param mode
     */
    void setDecodeMode(DecodeMode mode);


    /** 播放指定url
     * @param url
     * @param startPosition
     * @param textCallback
     */
    void playUrl(String url, long startPosition, SubtitleTextCallback textCallback);


    /**
     * 直接播放指定parsResult
     * @param playUrl
     * @param parseResult
     * @param startPosition
     */
    void playWithHeaders(String playUrl,ParseResult parseResult,long startPosition);


    /**
     * 循环播放
     * @param loop
     */
    void setLooping(boolean loop);

    /** 暂停
     *
     */
    void pause();

    /**
     * 释放
     */
    void release();

    /**
     * 设置起始点
     * @param millSec
     */
    void setStartTime(long millSec);

    /** 开始
     *
     */
    void start();

    /** 停止
     *
     */
    void stop();


    /**是否播放中
     * @return
     */
    boolean isPlaying();

    /**
     * 当前位置
     * @return
     */
    long getCurrentPosition();

    /**
     * 总时长
     * @return
     */
    long getDuration();

    /**
     * 缓冲完成百分比
     * @return
     */
    int getBufferPercent();

    /**
     * 缓冲完成总时长，单位ms
     * @return
     */
    long getBufferedPosition();

    /**
     * 实时比特率
     * @return
     */
    long getBitrate();

    /**
     * 播放进度
     * @return
     */
    double getProgress();

    /**
     * 播放模式
     * @return
     */
    DecodeMode getDecodeMode();

    /**
     * 跳过片头片尾
     * @param skip
     */
    void setSkipHeadTail(boolean skip);

    /**
     * 起播超时与缓冲超时，单位ms
     * @param startTimeout
     * @param bufferTimeout
     */
    void setBufferTimeout(long startTimeout, long bufferTimeout);

    /**
     * 字幕延时，单位ms
     * @param delay
     */
    void setSubtitleDelay(long delay);

    /**
     * 加载本地字幕文件
     * @param path
     * @param delay
     * @param callback
     */
    void loadLocalSubtitle(String path, long delay, SubtitleTextCallback callback);

    /**
     * 播放器名称
     * @return
     */
    String getPlayerName();

    /**
     * 播放器版本
     * @return
     */
    String getPlayerVersion();

}
