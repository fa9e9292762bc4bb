package com.quadarix.middleware.playback;

/**
 * PlaybackState.setToken calls dispatch with code 7 when the token becomes empty.
 */
public interface StatusCallback {
    /**
     * 回调接口
     * @param cmd  远程控制命令
     */
    void dispatch(RemoteCommand cmd);
}
