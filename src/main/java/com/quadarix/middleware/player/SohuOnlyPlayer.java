/*
 * Binds the shared abstract player to one fixed decode mode and adds nothing else; every
 * constructor argument goes unchanged to the superclass.
 */
package com.quadarix.middleware.player;

import android.content.Context;
import android.graphics.Rect;
import android.widget.FrameLayout;

import com.quadarix.middleware.player2.AbstractMoreTvPlayer;
import com.quadarix.middleware.player2.PlayerListener;

/**搜狐硬解播放器封装
 */
class SohuOnlyPlayer extends AbstractMoreTvPlayer {

    /**
     * The listener parameter is the PlayerListener imported from the player2 package, not the one
     * declared in this package.
     */
    SohuOnlyPlayer(Context context,FrameLayout layout, PlayerListener listener, Rect defaultDisplayRect) {
        super(context,layout,listener, defaultDisplayRect);
    }


    /**
     * Returns a constant, so each instance reports the same mode whatever it was built with.
     */
    @Override
    public DecodeMode createPlayerType() {
        return DecodeMode.SOHU_ONLY;
    }
}
