/*
 * Handles one pull reply for its task. Result 2 marks it paused as done; a first failure retries
 * through the handler, and a second gives up and marks it paused too.
 */
package com.quadarix.account2;

import com.quadarix.account.DownloadTask;
import com.quadarix.helper.LogReporter;
import com.quadarix.model.IntCallback;

class SyncRequestCallback implements IntCallback {
    final SyncAccountManager owner;
    private final DownloadTask item;

    SyncRequestCallback(SyncAccountManager owner, DownloadTask item) {
        this.owner = owner;
        this.item = item;
    }

    @Override
    public void onResult(int result) {
        if (result == 2) {
            LogReporter.logDebug("accountlog", "syn  request " + item.url + "  success complete");
            item.paused = true;
        } else {
            LogReporter.logError("accountlog", "syn  request " + item.url + "  fail");
            // First failure: retryCount 1, and the task's priority is posted. Second failure:
            // retryCount 2, and no more retries.
            item.retryCount++;
            if (item.retryCount < 2) {
                LogReporter.logDebug("accountlog", "syn  request " + item.url + "  retry");
                owner.handler.sendEmptyMessage(item.priority);
            } else {
                LogReporter.logDebug("accountlog", "syn  request " + item.url + "  abandon complete");
                item.paused = true;
            }
        }
        // Called on every reply, retries included, so the round ends only when the last task
        // settles.
        owner.checkAllSynDone();
    }
}
