package com.e.a.c.handler;

import android.content.Context;
import android.text.TextUtils;

import com.e.a.c.handler.state.PlayerState;
import com.e.a.c.model.AdInfo;
import com.e.a.c.video.VideoPlayerControl;
import com.e.net.dispatch.RequestHelper;
import com.media.sdk.player.callback.UrlCallback;
import com.media.sdk.player.model.FocusDirection;

/**
 * 请求视频的播放信息, 能播放时把播放地址交给播放器
 */
public class PlayerManager {

    final Context context;

    private final VideoPlayerControl player;

    /** 最近一次应答解析出的播放地址 */
    String responseUrl;

    /** 播放地址无效时的回调 */
    UrlCallback urlCallback;

    public PlayerManager(Context context, VideoPlayerControl player) {
        this.context = context;
        this.player = player;
    }

    public void setUrlCallback(UrlCallback urlCallback) {
        this.urlCallback = urlCallback;
    }

    /**
     * 请求播放信息, 应答由PlayResponseHandler处理.
     */
    public void request(String url) {
        RequestHelper.addRequest(url, FocusDirection.class, new PlayResponseHandler(this),
                new ErrorResponseHandler(this), false, null);
    }

    /**
     * 用应答更新当前视频的信息: 播放地址, 视频id和时长.
     */
    static void updateState(AdInfo adInfo, FocusDirection response) {
        if (adInfo == null) {
            return;
        }
        if (!TextUtils.isEmpty(response.getUrl())) {
            adInfo.setUrl(response.getUrl());
        }
        if (!TextUtils.isEmpty(response.getVid())) {
            adInfo.setLocalPath(response.getVid());
        }
        if (!TextUtils.isEmpty(response.getDuration())) {
            adInfo.setSequence(response.getDuration());
        }
    }

    /**
     * 播放地址: 有当前视频时为其带上fkey和uid的地址, 否则为应答中的地址.
     */
    static String parseResponseUrl(PlayerManager manager, FocusDirection response) {
        if (PlayerState.adInfo != null) {
            return PlayerState.adInfo.buildUrl();
        }
        return response.getUrl();
    }

    void play() {
        PlayerState.count++;
        player.setSVideoPath(responseUrl);
    }
}
