/*
 * Repeating job scheduled by UpgradeChecker.start; each run only fetches the shared UpgradeChecker
 * instance.
 */
package com.letv.pp.upgrade;

import java.util.TimerTask;

final class UpgradeTimerTask extends TimerTask {
    UpgradeTimerTask(UpgradeChecker checker){
    }

    @Override
    public final void run() {
        UpgradeChecker.getInstance();
    }
}
