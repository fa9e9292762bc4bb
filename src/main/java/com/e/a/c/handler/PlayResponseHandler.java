/*
 * Reacts to a play response. When isPlay is 0 it shows the response message in a LargeToast.
 * Otherwise it stores the response as ad info, resolves the play URL into PlayerManager, and then
 * either starts playback or reports the URL as invalid. A null response is ignored.
 */
package com.e.a.c.handler;

import android.text.TextUtils;
import android.util.Log;

import com.e.net.dispatch.ResponseListener;
import com.e.a.c.handler.state.PlayerState;
import com.media.sdk.player.model.FocusDirection;

final class PlayResponseHandler extends ResponseListener {

    private PlayerManager playerManager;

    PlayResponseHandler(PlayerManager playerManager) {
        this.playerManager = playerManager;
    }

    @Override
    public final void onResponse(Object result) {
        // The listener hands back an untyped result; a result of any other type throws
        // ClassCastException here.
        FocusDirection response = (FocusDirection) result;

        if (response != null) {
            if (response.getIsPlay() == 0) {
                Log.e("Acmevideo", "isPlay=0 不能播放");
                LargeToast toast = LargeToast.makeText(playerManager.context, response.getMessage(), 1);
                // makeText always sets view, so this only trips if that changes.
                if (toast.view == null) {
                    throw new RuntimeException("setView must have been called");
                }
                // show the overlay and schedule its removal
                ToastWindow window = toast.window;
                // ShowTask's show reads pendingView, so it must be set before the show runnable is
                // posted.
                window.pendingView = toast.view;
                window.duration = toast.duration;
                window.handler.post(window.showRunnable);
                // makeText sets duration to 1, so message 0 is sent after 3000 ms; a duration of 0
                // would give 1500 ms.
                window.handler.sendEmptyMessageDelayed(0, window.duration == 0 ? 1500 : 3000);
            } else {
                PlayerManager.updateState(PlayerState.adInfo, response);

                // Stored on PlayerManager before it is checked, so the field is set even when the
                // URL is empty.
                playerManager.responseUrl = PlayerManager.parseResponseUrl(playerManager, response);

                String urlMessage = "ResponseUrl = " + playerManager.responseUrl;

                // An empty or null URL stops here, without playing and without calling the
                // callback.
                if (TextUtils.isEmpty(playerManager.responseUrl)) {
                    Log.e("Acmevideo", "播放地址为空，请检查片单信息");
                    return;
                }

                // Playback starts when the check passes or when no urlCallback is set; only a
                // failed check with a callback set goes to onUrlInvalid.
                if (!b.a.a.a.a.a.c.f(playerManager.responseUrl) && playerManager.urlCallback != null) {
                    playerManager.urlCallback.onUrlInvalid();
                } else {
                    playerManager.play();
                }
            }
        }
    }

}
