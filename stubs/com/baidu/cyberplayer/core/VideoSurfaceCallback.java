// Part of the player engine stand-in: gives the view's surface to its MediaPlayer.
package com.baidu.cyberplayer.core;

import android.view.SurfaceHolder;

class VideoSurfaceCallback implements SurfaceHolder.Callback {
    private final BVideoView view;

    VideoSurfaceCallback(BVideoView view) {
        this.view = view;
    }

    @Override
    public void surfaceCreated(SurfaceHolder holder) {
        view.surface = holder;
        if (view.player != null) {
            view.player.setDisplay(holder);
        }
    }

    @Override
    public void surfaceChanged(SurfaceHolder holder, int format, int width, int height) {
    }

    @Override
    public void surfaceDestroyed(SurfaceHolder holder) {
        view.surface = null;
        if (view.player != null) {
            view.player.setDisplay(null);
        }
    }
}
