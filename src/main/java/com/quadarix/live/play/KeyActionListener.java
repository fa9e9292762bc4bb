/*
 * Publishes every PlayerAction under its label into the given map and, when an action comes back
 * through onData(Object), runs the matching controller step: episode tip, skipping the instruction
 * dialog, focusing like, dislike or exit buttons, updating the control panel, or leaving playback.
 * Actions with no case do nothing.
 */
package com.quadarix.live.play;

import android.view.View;

import com.quadarix.baseCtrl.support.DataCallback;
import com.quadarix.baseCtrl.support.ListenerData;
import com.quadarix.helper.AppSettings;
import com.quadarix.helper.CommonUtil;

import java.util.Map;

class KeyActionListener implements DataCallback {
    final VodPlayController owner;

    KeyActionListener(final VodPlayController controller) {
        owner = controller;
    }

    public void onData(boolean error, Object data) {
    }

    public void onData(Map list) {
        PlayerAction[] arr = PlayerAction.values();
        int i = 0;
        while (i < arr.length) {
            // Each ListenerData carries the action itself, which onData(Object) later casts back;
            // actions sharing a label overwrite each other in the map.
            list.put(arr[i].getLabel(), new ListenerData(this, arr[i]));
            i++;
        }
    }

    public void onData(Object data) {
        PlayerAction action = (PlayerAction) data;
        switch (action) {
            case SELECT_SONG: // SONG
            case SELECT_SET: // SET
            case SELECT_EPISODE: // EPISODE
                owner.showEpisodeListTip();
                return;

            case SKIP: // SKIP
                // Stores false for operating instruction 10, then closes the tertiary dialog.
                AppSettings.getInstance().setOperatingInstruction(10, false);
                CommonUtil.getInstance().dismissTertiaryDialog();
                return;

            case PRAISE: // LIKE
            case PRAISE_1: // LIKE_1
                // Like and dislike only move focus for movie sources while detailExitView is
                // showing; otherwise they are ignored.
                if ((owner.sourceType.equals("movie")) && (owner.detailExitView != null) && (owner.detailExitView.getVisibility() == View.VISIBLE)) {
                    owner.detailExitView.focusPraise();
                }
                return;

            case TREAD: // DISLIKE
            case TREAD_1: // DISLIKE_1
            case TREAD_2: // DISLIKE_2
                if ((owner.sourceType.equals("movie")) && (owner.detailExitView != null) && (owner.detailExitView.getVisibility() == View.VISIBLE)) {
                    owner.detailExitView.focusTread();
                }
                return;
            case EXIT: // EXIT
                // Exit focuses the detail exit view first and only falls back to the short-video
                // exit view when the former is absent or hidden.
                if ((owner.detailExitView != null) && (owner.detailExitView.getVisibility() == View.VISIBLE)) {
                    owner.detailExitView.focusDefault();
                    return;
                }

                if ((owner.exitShortVideoView != null) && (owner.exitShortVideoView.getVisibility() == View.VISIBLE)) {
                    owner.exitShortVideoView.moveFocusToExit();
                    return;
                }
                return;

            case PLAY:
                owner.updateControlPanel(true);
                return;

            case EXIT_PLAY:
                owner.handleExitPlayback();
                return;
        }
    }
}
