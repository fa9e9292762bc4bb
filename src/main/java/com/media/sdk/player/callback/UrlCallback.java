/*
 * PlayResponseHandler calls onUrlInvalid instead of starting playback when the resolved URL fails
 * its check.
 */
package com.media.sdk.player.callback;

public interface UrlCallback {

    /**
     * 回调url不满足播放条件
     */
    void onUrlInvalid();

}
