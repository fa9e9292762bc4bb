/*
 * Builds the player for a chosen decode mode and runs one-time process setup. createPlayer
 * switches on DecodeMode to one of four AbstractMoreTvPlayer subclasses, each given the same
 * arguments unchanged. start, which should run before any player starts, launches AgentThread and
 * loads the p2p library only on its first call, guarded by a static flag. A separate static
 * listener of this package's PlayerListener type is kept for callers through setListener and
 * getListener, while createPlayer takes the player2 PlayerListener instead.
 */
package com.quadarix.middleware.player;

import android.content.Context;
import android.graphics.Rect;
import android.widget.FrameLayout;

import com.quadarix.middleware.p2p.LibFactory;

/**
 * 播放器工厂对象
 */
public class PlayerFactory {

    private static PlayerListener listener = null;
    private static boolean initialized = false;

    /**
     * 创建播放器
     * @param mode 模式 HW_ONLY(硬), SOHU(搜狐硬), SW_ONLY(软), HW_AND_SW(软硬结合)
     * @param context 上下文
     * @param layout 渲染容器
     * @param playerListener 播放状态listener
     * @param defaultRect 默认渲染区
     * @return
     */
    public static PlayerControl createPlayer(DecodeMode mode, Context context, FrameLayout layout, com.quadarix.middleware.player2.PlayerListener playerListener, Rect defaultRect){

        PlayerControl playerControl = null;
        // A null mode throws NullPointerException from the switch; each current enum constant has
        // a case, so null comes back only for a constant that has none.
        switch (mode){
            case HW_ONLY:
                playerControl = new HwOnlyPlayer(context,layout,playerListener,defaultRect);
                break;
            case SW_ONLY:
                playerControl = new SwOnlyPlayer(context,layout,playerListener,defaultRect);
                break;
            case HW_AND_SW:
                playerControl = new HwAndSwPlayer(context,layout,playerListener,defaultRect);
                break;
            case SOHU_ONLY:
                playerControl = new SohuOnlyPlayer(context,layout,playerListener,defaultRect);
                break;
        }
        return playerControl;
    }

    public static PlayerListener getListener() {
        return listener;
    }


    /**
     * create before start player
     *
     * @param context
     */
    public static void start(Context context) {
        if (!initialized) {
            initialized = true;
            new AgentThread("agent_Thread").start();
            LibFactory.create(context, "p2p").load();
        }
    }

    public static void setListener(PlayerListener playerListener) {
        listener = playerListener;
    }
}
