/*
 * Runs the live controller's deferred work on the handler's thread, chosen by msg.what. The tasks
 * are hiding a view, exiting on error, switching channel or source, playing a typed channel
 * number, showing download and install progress or results, moving to software decoding after an
 * install, and clearing the retry count or the pending index.
 */
package com.quadarix.live.play;

import android.app.Activity;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.View;

import com.quadarix.app.NavController;
import com.quadarix.helper.CommonUtil;
import com.quadarix.middleware.player.DecodeMode;
import com.quadarix.middleware.player.PlayerFactory;
import com.quadarix.model.ChannelInfo;

class LiveMessageHandler extends Handler {

	LiveMessageHandler(LivePlayController controller) {
		super();
		this.owner = controller;
	}

	private final LivePlayController owner;

	@Override
	public void handleMessage(Message msg) {
		super.handleMessage(msg);
		switch (msg.what) {
			case 0: {
				View view = (View) msg.obj;
				if (view != null) {
					view.setVisibility(View.GONE);
				}
				break;
			}

			case 1: {
				String error = (String) msg.obj;
				owner.exitOnError(error);
				break;
			}

			case 2:
				// switch channel
				ChannelInfo channelInfo = (ChannelInfo) msg.obj;
				owner.playChannel(channelInfo, true);
				break;

			case 3:
				// switch source
				owner.switchSource((int) msg.obj, false);
				break;

			case 4:
				// play by the input
				if (owner.numberInput != null && owner.numberInput.length() > 0) {
					// numberInput holds the typed digits, so "12" selects channel 12. It is
					// cleared after use so the next input starts fresh.
					int index = Integer.parseInt(owner.numberInput);
					owner.selectChannel(index);
					owner.numberInput = "";
				}
				break;

			case 5:
				Log.i("LivePlayController", "下载进度：" + msg.obj);
				CommonUtil.getInstance().dispatchKeyCode((int) msg.obj);
				break;

			case 6:
				Log.i("LivePlayController", "软解-开始安装");
				CommonUtil.getInstance().showNetworkTip("开始安装");
				break;

			case 7:
				CommonUtil.getInstance().showNetworkTip("下载失败");
				break;

			case 8:
				CommonUtil.getInstance().showNetworkTip("安装失败");
				break;

			case 9:
				CommonUtil.getInstance().dismissAllDialogs();

				// The decoder switch is applied only while navigation is at level 16; otherwise
				// the install result only closes the dialogs.
				if (NavController.getCurrentLevel() == 16) {
					if (owner.player != null) {
						owner.player.setDecodeMode(DecodeMode.SW_ONLY);
					} else {
						// With no player yet, one is created in software-only mode and its
						// progress is reset.
						owner.player = PlayerFactory.createPlayer(DecodeMode.SW_ONLY, (Activity) owner.context, owner.videoContainer, owner.playerListener, null);
						owner.resetProgress();
					}

					Log.i("LivePlayController", "软解-切换成功");
					// The scale is re-applied from scaleMode after the switch.
					owner.changeScale(owner.scaleMode, false);
					owner.menuView.setVisibility(View.GONE);
				}
				break;

			case 10:
				owner.sourceRetryCount = 0;
				break;

			case 11:
				// pendingIndex is cleared only if it still equals the index this message was sent
				// for, so a newer pending index is kept.
				if (owner.pendingIndex == (int) msg.obj) {
					owner.pendingIndex = -1;
				}
				break;
		}
	}
}
