// Part of the player engine stand-in: tells the view's completion listener that playback was stopped.
package com.baidu.cyberplayer.core;

class StopCompletion implements Runnable {
    private final BVideoView view;

    StopCompletion(BVideoView view) {
        this.view = view;
    }

    @Override
    public void run() {
        if (view.completionListener != null) {
            view.completionListener.onCompletion();
        }
    }
}
