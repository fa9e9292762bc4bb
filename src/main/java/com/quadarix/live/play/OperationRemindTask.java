package com.quadarix.live.play;

import com.quadarix.helper.AppConfig;
import com.quadarix.model.TimerCallback;
import com.quadarix.playcontrol.PlayManager;

class OperationRemindTask implements TimerCallback {
    final VodPlayController owner;

    OperationRemindTask(final VodPlayController controller) {
        owner = controller;
    }

    /**
     * Saves a record only when seekTime is above 0. With no progress, nothing is stored.
     */
    public void onComplete() {
        if (owner.seekTime > 0) {
            if (owner.normalItem != null) {
                owner.cachedRecord.sourceId = owner.normalItem.id;
                owner.cachedRecord.sourceName = owner.normalItem.name;
                if (owner.normalItem.extra != null) {
                    // extra must be a decimal integer string, or parseInt throws
                    // NumberFormatException. A null extra stores 0.
                    owner.cachedRecord.episodeIndex = Integer.parseInt(owner.normalItem.extra) + "";
                } else {
                    owner.cachedRecord.episodeIndex = "0";
                }
            } else {
                owner.cachedRecord.sourceId = owner.playItem.cover;
                owner.cachedRecord.sourceName = owner.playStats.height + "";
                owner.cachedRecord.episodeIndex = "0";
            }

            owner.cachedRecord.position = (int) owner.seekTime;
            owner.cachedRecord.lastPlayTime = (int) owner.lastPlayTime;
            owner.cachedRecord.itemPosition = owner.mvPauseView.getPlayingIndex();
            owner.cachedRecord.itemCount = owner.mvPauseView.getCount();
            owner.cachedRecord.displayMode = owner.displayMode + "";
            // quality is always stored as 0.
            owner.cachedRecord.quality = 0;
            // The bounds check makes an index of -1, or one past the list end, store an empty
            // source instead of throwing.
            if (owner.selectedIndex >= 0 && owner.selectedIndex < owner.itemList.size()) {
                owner.cachedRecord.selectedSource = (String) owner.itemList.get(owner.selectedIndex);
            } else {
                owner.cachedRecord.selectedSource = "";
            }

            owner.cachedRecord.definitionCode = PlayManager.getDefinitionCode(owner.definitionIndex);
            owner.cachedRecord.playerKind = owner.getPlayerKind();
            AppConfig.getInstance().storeCrashRecord(owner.cachedRecord);
        }
    }
}
