/*
 * Player for combined hardware and software decoding: it hands every constructor argument to
 * AbstractMoreTvPlayer unchanged and reports HW_AND_SW as its type, and PlayerFactory builds it
 * for that mode.
 */
package com.quadarix.middleware.player;

import android.content.Context;
import android.graphics.Rect;
import android.widget.FrameLayout;

import com.quadarix.middleware.player2.AbstractMoreTvPlayer;
import com.quadarix.middleware.player2.PlayerListener;

/**软硬结合播放器封装
 */
class HwAndSwPlayer extends AbstractMoreTvPlayer {

    HwAndSwPlayer(Context context, FrameLayout layout, PlayerListener listener, Rect defaultDisplayRect) {
        super(context, layout,listener, defaultDisplayRect);
    }


    @Override
    public DecodeMode createPlayerType() {
        return DecodeMode.HW_AND_SW;
    }
}
