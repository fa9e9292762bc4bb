/*
 * Handles the merge dialog choice: index 0 turns merging on so local data is uploaded later, and
 * any index starts the account pull.
 */
package com.quadarix.account2;

import com.quadarix.baseCtrl.IndexListener;

class SyncMergeCallback implements IndexListener {
    final SyncAccountManager owner;

    SyncMergeCallback(SyncAccountManager owner) {
        this.owner = owner;
    }

    @Override
    public void onIndexSelected(int index) {
        if (index == 0) {
            owner.dataMerged = true;
        }
        owner.startSynAccountData();
    }
}
