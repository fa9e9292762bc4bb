/*
 * Writes the current position, episode, source and display settings into the owner's reused
 * cachedRecord and stores it through AppConfig.storeCrashRecord.
 */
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
     * Saves the play record every 5 s (see onPlayReady), under the names the record table keeps,
     * the way VodPlayController.onResumeUi saves it; only when seekTime is above 0.
     */
    public void onComplete() {
        if (owner.seekTime > 0) {
            // cachedRecord is one shared object, so every run overwrites the fields set by the
            // previous one.
            owner.cachedRecord.sid = owner.normalItem.sid;
            owner.cachedRecord.title = owner.normalItem.title;
            owner.cachedRecord.currentEpisodeSid = owner.currentItem.sid;
            owner.cachedRecord.currentEpisode = owner.currentItem.episode;
            // Position and total time are narrowed to int for the record.
            owner.cachedRecord.playPosition = (int) owner.seekTime;
            owner.cachedRecord.totalTime = (int) owner.getTotalDuration();
            owner.cachedRecord.extendState = owner.displayMode + "";
            // The source name is read only for an index inside itemList; for example selectedIndex
            // -1, or 3 with three items, stores an empty source.
            if (owner.selectedIndex >= 0 && owner.selectedIndex < owner.itemList.size()) {
                owner.cachedRecord.source = (String) owner.itemList.get(owner.selectedIndex);
            } else {
                owner.cachedRecord.source = "";
            }
            owner.cachedRecord.definition = PlayManager.getDefinitionCode(owner.definitionIndex);
            owner.cachedRecord.videoScale = owner.getPlayerKind();
            AppConfig.getInstance().storeCrashRecord(owner.cachedRecord);
        }
    }
}
