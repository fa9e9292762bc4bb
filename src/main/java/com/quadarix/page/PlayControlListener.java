/*
 * Relays player overlay callbacks from PlayPage to its current playController. Each int or event
 * goes to one controller method and is dropped while playController is null. onStart instead goes
 * through playListener, which ends the page.
 */
package com.quadarix.page;

import com.quadarix.helper.LogReporter;
import com.quadarix.playcontrol.PlayerStateListener;

class PlayControlListener implements PlayerStateListener {
    final PlayPage page;

    PlayControlListener(PlayPage playPage) {
        page = playPage;
    }

    @Override
    public void onStart() {
        // onStart does not check playController. PlayPage's playListener is a PlayEventListener,
        // so this calls finishPlay(-1) and posts the exit message.
        page.playListener.onPrimaryEvent(-1);
    }

    @Override
    public void onStateChanged(int state) {
        // The null check covers callbacks that arrive after onDestroy has set playController to
        // null.
        if (page.playController != null) {
            page.playController.onStateChanged(state);
        }
    }

    @Override
    public void onEvent(int what, Object param) {
        if (page.playController != null) {
            page.playController.handleEvent(what, param);
        }
    }

    @Override
    public void onVisibilityChanged(boolean isPlaying) {
        if (page.playController != null) {
            // Logs a fixed debug line on every visibility change before forwarding it.
            LogReporter.logDebug("test", "setPlayPause--onPlayPause");
            page.playController.setPlayPause(isPlaying);
        }
    }

    @Override
    public void onSeek(int progress) {
        if (page.playController != null) {
            page.playController.handleSeek(progress);
        }
    }

    @Override
    public void onBuffering(int buffer) {
        if (page.playController != null) {
            page.playController.changeSource(buffer);
        }
    }

    @Override
    public void onSizeChanged(int status) {
        if (page.playController != null) {
            page.playController.handleSizeChanged(status);
        }
    }

    @Override
    public void onError(int code) {
        if (page.playController != null) {
            page.playController.setDecoderType(code);
        }
    }

    @Override
    public void onComplete(int status) {
        if (page.playController != null) {
            page.playController.changeDefinition(status);
        }
    }
}
