/*
 * Handles progress messages for PosterRowView's sport_shijiebei flow: msg.what up to 100 is stored
 * as the shared progress value, and a larger code resets it to 0. Dialogs are shown only while the
 * exit dialog is showing and the row's flag is set. In that case each 20-point bucket's text
 * appears once, code 1001 stops the flow and opens page 24, and codes 1002 to 1004 show the error
 * text and start the timeout.
 */
package com.quadarix.baseView;

import android.os.Handler;
import android.os.Message;

import com.quadarix.app.NavController;
import com.quadarix.helper.CommonUtil;
import com.quadarix.model.EmptyPageItem;
import com.quadarix.model.PageInfo;
import com.dralavan.moa.R;

class RowMessageHandler extends Handler {

    /**
     * Set when a bucket's dialog is shown; nothing here clears them, so each shows only once for
     * this handler.
     */
    boolean bucket4Shown;
    final PosterRowView owner;
    /**
     * Counts 1001 arrivals so that pushPage runs only on the first.
     */
    int launchCount;
    int messageCode;
    boolean bucket2Shown;
    boolean bucket3Shown;
    boolean bucket0Shown;
    boolean bucket1Shown;

    RowMessageHandler(PosterRowView src) {
        launchCount = 0;
        messageCode = 0;
        bucket0Shown = false;
        bucket1Shown = false;
        bucket2Shown = false;
        bucket3Shown = false;
        bucket4Shown = false;
        owner = src;
    }

    @Override
    public void handleMessage(Message msg) {
        messageCode = msg.what;
        if(messageCode<=100)
            PosterRowView.messageCode=messageCode;
        else if(messageCode>100)
            PosterRowView.messageCode=0;

        // Codes above 100 were stored as 0, so their text is the 20 text; example: what 45 gives
        // the 60 text.
        String result = owner.percentText(PosterRowView.messageCode);

        if (CommonUtil.getInstance().isExitDialogShowing() && owner.worldcupActive)
        {
            // Uses the raw code, so codes above 100 reach the default branch and show no bucket
            // dialog.
            switch (messageCode / 20) {
                case 0: if (!bucket0Shown) {
                        CommonUtil.getInstance().showDialog(result, "", null, 19);
                        bucket0Shown = true;
                    } break;
                case 1: if (!bucket1Shown) {
                        CommonUtil.getInstance().showDialog(result, "", null, 19);
                        bucket1Shown = true;
                    } break;
                case 2: if (!bucket2Shown) {
                        CommonUtil.getInstance().showDialog(result, "", null, 19);
                        bucket2Shown = true;
                    } break;
                case 3: if (!bucket3Shown) {
                        CommonUtil.getInstance().showDialog(result, "", null, 19);
                        bucket3Shown = true;
                    } break;
                case 4: if (!bucket4Shown){
                        CommonUtil.getInstance().showDialog(result, "", null, 19);
                        bucket4Shown = true;
                    } break;
                default: break;
            }
            CommonUtil.getInstance().dispatchKeyCode(PosterRowView.messageCode);


            if (messageCode == 1001) {
                owner.stopWorldcup();
                PageInfo playTemp = new PageInfo();
                playTemp.contentType = ((EmptyPageItem)owner.items.get(owner.focusIndex)).contentType;
                launchCount += 1;
                if (launchCount == 1) {
                    NavController.pushPage(24, playTemp);
                }
            }
            if ((messageCode == 1002)
                    || (messageCode == 1003)
                    || (messageCode == 1004)) {
                // Replaces the progress text, so the error text is what is stored in lastMessage
                // below.
                result = NavController.getStringRes(R.string.dlResource_sports_error);
                CommonUtil.getInstance().showDialog(result, "", null, 19);
                CommonUtil.getInstance().dispatchKeyCode(PosterRowView.messageCode);
                owner.worldcupActive = false;
                owner.scheduleTimeout(true);
            }
            if (!result.equals("")) {
                PosterRowView.lastMessage = result;
            }
        }
    }
}
