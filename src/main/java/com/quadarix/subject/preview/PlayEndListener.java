/*
 * Advances the trailer playlist when the player calls back with the value 3 or 4. From any item
 * but the last, it plays the next item and moves the list's cursor and playing mark onto it. On
 * the last item it only returns the player to small mode. It works through PreviewView's shared
 * trailerView, data, viewport and playingIndex.
 */
package com.quadarix.subject.preview;

import com.quadarix.baseView.OnIndexChangedListener;
import com.quadarix.helper.LogReporter;

// 播放状态为3或4时播放列表中下一个节目，最后一个节目时还原小卡模式
class PlayEndListener implements OnIndexChangedListener {

    /**
     * The owning page; its playingIndex is the index playAt last accepted, so it decides which
     * item comes next.
     */
    final PreviewView preview;

    PlayEndListener(PreviewView preview) {
        this.preview = preview;
    }

    @Override
    public void onIndexChanged(int cur) {
        // Only 3 and 4 act, and both run the same steps; every other value is ignored.
        switch (cur) {
            case 3:
                // With 5 items and playingIndex 4 this is the end, so nothing further plays; with
                // playingIndex 2 the else branch plays index 3.
                if (preview.playingIndex == preview.data.items.size() - 1) {
                    LogReporter.logDebug("PreviewView", "--PreviewView--Play End----");
                    // 还原小卡模式
                    preview.trailerView.setScaleMode(false);
                }
                // 播放队列下一个等待节目
                else {
                    int index = preview.playingIndex + 1;
                    preview.playAt(index);

                    // setCurrentIndex runs before saveSelection because saveSelection reads the
                    // button state from the row at the list's current index.
                    PreviewListController showListener = (PreviewListController)preview.viewport.getShowListener();
                    if (showListener != null) {
                        showListener.setCurrentIndex(index);
                        showListener.saveSelection(index);
                    }
                }
                break;
            // Same steps as case 3.
            case 4:
                if (preview.playingIndex == preview.data.items.size() - 1) {
                    LogReporter.logDebug("PreviewView", "--PreviewView--Play End----");
                    preview.trailerView.setScaleMode(false);
                }
                else {
                    int index = preview.playingIndex + 1;
                    preview.playAt(index);

                    PreviewListController showListener = (PreviewListController)preview.viewport.getShowListener();
                    if (showListener != null) {
                        showListener.setCurrentIndex(index);
                        showListener.saveSelection(index);
                    }
                }
                break;
        }
    }
}
