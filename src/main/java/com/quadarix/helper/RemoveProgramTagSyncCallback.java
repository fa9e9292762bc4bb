/*
 * Logs under the accountlog tag whether a sync operation succeeded, counting result code 2 as
 * success and ignoring the AppSettings argument.
 */
package com.quadarix.helper;

import com.quadarix.model.IntCallback;

class RemoveProgramTagSyncCallback
        implements IntCallback {
    RemoveProgramTagSyncCallback(AppSettings settings) {
    }

    @Override
    public void onResult(int result) {
        LogReporter.logDebug("accountlog", "opt callback success:" + (result == 2));
    }
}
