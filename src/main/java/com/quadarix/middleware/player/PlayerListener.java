package com.quadarix.middleware.player;

/** 播放状态变更
 */
public interface PlayerListener {

    /** 状态变更回掉
     * @param command
     */
    void onStateChanged(PlaybackCommand command);

    /** 播放进度变更回掉
     * @param currentPosition
     */
    void onPositionChanged(int currentPosition);

    /**播放错误回掉
     * @param errorCode
     */
    void onError(int errorCode);

}
