/*
 * Handler that turns numbered install messages, such as those CyberInstallListener sends to
 * owner.cyberHandler, into UI work on the looper of the thread that created it. That work covers
 * progress dispatch, fixed tip texts, and on message 5 closing dialogs and switching the player's
 * decoder; unknown codes are ignored.
 */
package com.quadarix.playcontrol;

import android.os.Handler;
import android.os.Message;

import com.quadarix.helper.CommonUtil;
import com.quadarix.helper.LogReporter;

class CyberHandler extends Handler {
    final BasePlayControl owner;

    CyberHandler(BasePlayControl owner) {
        super();
        this.owner = owner;
    }

    @Override
    public void handleMessage(Message msg) {
        super.handleMessage(msg);
        switch (msg.what) {
            case 1:
                LogReporter.logDebug(owner.logTag, "cyber progress:" + (Integer) msg.obj);
                // Message 1 carries the boxed percentage set by CyberInstallListener, so msg.obj
                // must be an Integer here.
                CommonUtil.getInstance().dispatchKeyCode((Integer) msg.obj);
                break;
            case 2:
                LogReporter.logDebug(owner.logTag, "cyber start install");
                CommonUtil.getInstance().showNetworkTip("开始安装");
                break;
            case 3:
                CommonUtil.getInstance().showNetworkTip("下载失败");
                break;
            case 4:
                CommonUtil.getInstance().showNetworkTip("安装失败");
                break;
            case 5:
                CommonUtil.getInstance().dismissAllDialogs();
                LogReporter.logDebug(owner.logTag, "cyber change sucess");
                // Decoder type 1 is set first, then the scale mode is applied again for
                // currentPage under the new decoder.
                owner.playManager.setDecoderType(1);
                owner.playManager.setScaleMode(owner.currentPage, false);
                break;
            default:
                break;
        }
    }
}
