/*
 * Dispatches messages by their what code into work on the shared VodPlayController: key events for
 * the menu and episode panel, download and install updates posted by DecoderDownloadHandler, a
 * repeated play-info request, hiding the episode and variety panels, and the switch to software
 * decoding after installation. Codes with no case reach only super.handleMessage.
 */
package com.quadarix.live.play;

import android.app.Activity;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;

import com.quadarix.app.NavController;
import com.quadarix.helper.CommonUtil;
import com.quadarix.helper.DataManager;
import com.quadarix.middleware.player.DecodeMode;
import com.quadarix.middleware.player.PlayerFactory;

/**
 * Runs player work on this handler's looper thread. Codes 5 to 9 are sent by
 * DecoderDownloadHandler.
 */
class ControllerHandler extends Handler {
    final VodPlayController owner;

    ControllerHandler(final VodPlayController controller) {
        owner = controller;
    }

    public void handleMessage(Message msg) {
        switch (msg.what) {
            // Codes 1 and 2 need a KeyEvent in obj, or the cast throws ClassCastException.
            case 1:
                owner.handleMenuToggle((KeyEvent) msg.obj);
                break;
            case 2:
                owner.handleEpisodePanelKey((KeyEvent) msg.obj);
                break;
            // obj must be an Integer, since DecoderDownloadHandler boxes the percent that way.
            // Any other type throws ClassCastException here.
            case 5: // MSG_DL_PROGRESS
                Log.i("VodPlayController", "下载进度：" + msg.obj);
                CommonUtil.getInstance().dispatchKeyCode((int) msg.obj);
                break;
            case 6: // MSG_START_INSTALL
                Log.i("VodPlayController", "软解-开始安装");
                CommonUtil.getInstance().showNetworkTip("开始安装");
                break;
            case 7: // MSG_DL_FAILED
                CommonUtil.getInstance().showNetworkTip("下载失败");
                break;
            case 8: // MSG_INSTALL_FAILED
                CommonUtil.getInstance().showNetworkTip("安装失败");
                break;
            case 20:
                // Each message 20 raises pendingSeek by one and requests the play info again.
                owner.pendingSeek = owner.pendingSeek + 1;
                // The request reuses owner.sourceUrl and hands its reply to owner.historyListener.
                DataManager.getInstance().requestPlayInfo(owner.sourceUrl, owner.historyListener);
                break;
            case 0:
                // Each panel is hidden only if it is showing.
                if (owner.episodeView.getVisibility() == View.VISIBLE) {
                    owner.episodeView.setVisibility(View.GONE);
                }

                if (owner.varietyView.getVisibility() == View.VISIBLE) {
                    owner.varietyView.setVisibility(View.GONE);
                }
                break;
            case 9: // MSG_INSTALL_DONE
                // Dialogs close on every install-done message, but the decoder switch happens only
                // while NavController reports level 8.
                CommonUtil.getInstance().dismissAllDialogs();
                if (NavController.getCurrentLevel() == 8) {
                    // An existing player switches decode mode in place; with none, a software-only
                    // player is built, which needs owner.context to be an Activity, and then
                    // progress is reset.
                    if (owner.player != null) {
                        owner.player.setDecodeMode(DecodeMode.SW_ONLY);
                    } else {
                        owner.player = PlayerFactory.createPlayer(DecodeMode.SW_ONLY, (Activity) owner.context, owner.videoContainer, owner.playerListener, null);
                        owner.resetProgress();
                    }
                    Log.i("VodPlayController", "软解-切换成功");
                    // The saved scaleMode is applied again after the switch, and the menu is
                    // hidden.
                    owner.changeScale(owner.scaleMode, false);
                    owner.menuView.setVisibility(View.GONE);
                }
                break;
        }
        super.handleMessage(msg);
    }
}
