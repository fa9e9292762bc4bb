/*
 * Records the end of one upload in the merge round and lets checkUploadDone post 201 once all
 * eight uploads are done.
 */
package com.quadarix.account2;

import com.quadarix.account.DownloadTask;
import com.quadarix.helper.LogReporter;
import com.quadarix.model.IntCallback;

class SyncUploadCallback implements IntCallback {
    final SyncAccountManager owner;
    private final DownloadTask item;

    SyncUploadCallback(SyncAccountManager owner, DownloadTask item) {
        this.owner = owner;
        this.item = item;
    }

    @Override
    public void onResult(int result) {
        if (result == 2) {
            LogReporter.logDebug("accountlog", "syn  upload  " + item.url + "  success");
        } else {
            LogReporter.logError("accountlog", "syn  upload  " + item.url + "  fail");
        }
        // Failures are logged but not retried, and a failed upload still counts as finished so the
        // round can end.
        item.finished = true;
        owner.checkUploadDone();
    }
}
