/*
 * Translates numbered player events into updates of the shared BasePlayControl state and view:
 * loading display, tip timer, error and end handling, and buffer progress. Codes not listed are
 * ignored.
 */
package com.quadarix.playcontrol;

import android.os.Bundle;

import com.quadarix.helper.CommonUtil;
import com.quadarix.helper.LogReporter;

class PlayEventHandler implements PlayerEventListener {
    final BasePlayControl owner;

    PlayEventHandler(BasePlayControl owner) {
        super();
        this.owner = owner;
    }

    @Override
    public void onPlayerEvent(int eventType, Bundle bundle) {
        LogReporter.logDebug(owner.logTag, "playEventType:" + eventType);
        LogReporter.logDebug("UrlParseHelper", " eventType:" + eventType);

        switch (eventType) {
            case 103:
                // showLoadingEnabled is the flag that ProgressListener and
                // SportPlayControl.toggleMenu read to know that loading is showing.
                owner.showLoadingEnabled = true;
                owner.showLoading(true);
                owner.startTipTimer(false);
                break;

            case 105:
                owner.startTipTimer(true);
                // Clearing positionApplied lets ProgressListener push the current time to the view
                // again while viewMode is 2.
                owner.positionApplied = false;
                break;

            case 106:
                owner.showLoadingEnabled = false;
                owner.showLoading(false);
                owner.refreshView();
                owner.onShowControls();

                CommonUtil.getInstance().dismissAllDialogs();
                // Clearing changingSource re-enables PlayEndListener's menu toggle in on-demand
                // mode.
                owner.changingSource = false;
                if (owner.valueListener != null) {
                    owner.valueListener.onSecondaryEvent(0);
                }
                break;

            case 109:
                owner.onPlayError();
                break;

            case 110:
                // When checkNearEnd returns true, the event is consumed without leaving playback.
                if (owner.checkNearEnd()) {
                    break;
                }
                owner.exitPlay();
                break;

            case 400:
                if (bundle != null) {
                    // A missing preloadTime reads as 0.
                    int nowPro = bundle.getInt("preloadTime", 0);
                    if (owner.view != null) {
                        owner.view.setBufferProgress(nowPro);
                    }
                }
                break;

            default:
                break;
        }
    }
}
