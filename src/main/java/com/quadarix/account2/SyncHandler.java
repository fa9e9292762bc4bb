/*
 * Runs the sync steps that SyncAccountManager posts as message codes on its handler. Codes 1, 2
 * and 4 to 8 request one data kind again with a fresh callback, 200 finishes the pull round and
 * 201 clears the account helper's caches. There is no code 3 because the subject task is never
 * pulled.
 */
package com.quadarix.account2;

import android.os.Handler;
import android.os.Message;

import com.quadarix.helper.AccountHttpHelper;
import com.quadarix.helper.LogReporter;

class SyncHandler extends Handler {
    final SyncAccountManager owner;

    SyncHandler(SyncAccountManager owner) {
        this.owner = owner;
    }

    @Override
    public void handleMessage(Message msg) {
        super.handleMessage(msg);
        switch (msg.what) {
            case 1:
                AccountHttpHelper.getInstance().requestWatchHistory(owner.createRequestCallback(owner.history));
                break;
            case 2:
                AccountHttpHelper.getInstance().requestNormalCollect(owner.createRequestCallback(owner.longVideoCollect));
                break;
            case 4:
                AccountHttpHelper.getInstance().requestKidMusicCollect(owner.createRequestCallback(owner.kidMusicCollect));
                break;
            case 5:
                AccountHttpHelper.getInstance().requestShortVideoCollect(owner.createRequestCallback(owner.shortVideoCollect));
                // Returning here has the same effect as break, as nothing follows the switch.
                return;
            case 6:
                AccountHttpHelper.getInstance().requestChannelCollectList(owner.createRequestCallback(owner.channelCollect));
                break;
            case 7:
                AccountHttpHelper.getInstance().requestSportReserveList(owner.createRequestCallback(owner.sportReserve));
                break;
            case 8:
                AccountHttpHelper.getInstance().requestProgramTag(owner.createRequestCallback(owner.programTag));
                break;
            case 200:
                // hasRetryLeft becomes the complete flag, which is false when a history,
                // long-video or kid-music pull was abandoned.
                owner.onSynDataComplete(owner.hasRetryLeft());
                break;
            case 201:
                LogReporter.logDebug("accountlog", "syn  uploadDiffDataComplete  clearAccountSynData");
                AccountHttpHelper.getInstance().clearCaches();
                break;
            default:
                break;
        }
    }
}
