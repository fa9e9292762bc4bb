/*
 * Reacts to the detail data load. On success (state 2) it marks the page ready and hides the
 * shadow. It then takes the detail info from the data manager and resets URL parsing. For a movie
 * with a non-empty play list, it starts parsing the first entry before building the page. On
 * failure (state 1) it chooses between leaving the page, a no-network dialog and an offline error
 * dialog. Other states do nothing.
 */
package com.quadarix.page;

import android.view.KeyEvent;

import com.quadarix.app.NavController;
import com.quadarix.helper.CommonUtil;
import com.quadarix.helper.DataManager;
import com.quadarix.helper.LogReporter;
import com.quadarix.helper.StateCallback;
import com.quadarix.model.DetailInfo;
import com.quadarix.model.KeyValue;
import com.quadarix.playcontrol.UrlParseManager;
import com.dralavan.moa.R;

import java.util.List;

/** Primary data listener for the detail page. */
class DetailStateListener implements StateCallback {
    final AllDetailPageActivity owner;

    DetailStateListener(AllDetailPageActivity page) {
        owner = page;
    }

    @Override
    public void onStateChanged(int state) {
        if (state == 2) {
            owner.isDataReady = true;
            owner.hideShadow();
            owner.detailInfo = DataManager.getInstance().getDetailInfo();
            // With no detail info the page is not built, though it is already marked ready and its
            // shadow is hidden.
            if (owner.detailInfo == null) {
                return;
            }
            owner.contentType = owner.detailInfo.type;
            LogReporter.logDebug("AllDetailPageActivity", "parse1 before");
            // Parse data is cleared on every successful load, even when the new program is not a
            // movie.
            UrlParseManager.getInstance().clearParseData();
            List<KeyValue> playList;
            if ("movie".equals(owner.contentType) && owner.detailInfo != null
                    && (playList = owner.detailInfo.playList).size() > 0) {
                UrlParseManager.getInstance().parseUrl(playList.get(0).name);
            }
            LogReporter.logDebug("AllDetailPageActivity", "parse1 after");
            owner.setupPage();
        }
        // State 2 also reaches this check and returns here, so the failure handling runs only for
        // state 1.
        if (state != 1) {
            return;
        }
        DetailInfo info = DataManager.getInstance().getDetailInfo();
        NavController.getStringRes(R.string.error_noNetwork);
        // Missing info or any position other than 2 alternates through sDebugMode. The first failure sets the flag
        // and shows the no-network dialog. The next failure clears the flag, closes all dialogs
        // and leaves with a back key event.
        if (info == null || info.position != 2 || AllDetailPageActivity.sDebugMode) {
            if (!AllDetailPageActivity.sDebugMode) {
                AllDetailPageActivity.sDebugMode = true;
                CommonUtil.getInstance().showDialog(
                        NavController.getStringRes(R.string.error_noNetwork),
                        "",
                        owner.dataListener,
                        23);
                return;
            }
            AllDetailPageActivity.sDebugMode = false;
            CommonUtil.getInstance().dismissAllDialogs();
            owner.onBack(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
            return;
        }
        // This point is reached only with info present, position 2 and the flag clear. An offline
        // device gets the no-network dialog; otherwise the page shows its own offline-content
        // message.
        if (!CommonUtil.getInstance().isNetworkOnline()) {
            CommonUtil.getInstance().showDialog(
                    NavController.getStringRes(R.string.error_noNetwork),
                    "",
                    owner.dataListener,
                    23);
            return;
        }
        String dialogMSG = NavController.getStringRes(R.string.detail_error_outLine);
        owner.showDialog(dialogMSG);
    }
}
