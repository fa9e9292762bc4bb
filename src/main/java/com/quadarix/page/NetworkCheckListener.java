/*
 * On index 1, pushes page 10 with a PageInfo titled "networkCheck". Any other index turns off
 * sDebugMode, dismisses all dialogs through CommonUtil and goes back.
 */
package com.quadarix.page;

import com.quadarix.baseCtrl.IndexListener;
import com.quadarix.helper.CommonUtil;
import com.quadarix.model.PageInfo;
import com.quadarix.app.NavController;

class NetworkCheckListener implements IndexListener {
    final AllDetailPageActivity page;

    NetworkCheckListener(AllDetailPageActivity allActivity) {
        this.page = allActivity;
    }

    @Override
    public void onIndexSelected(int index) {
        if (index == 1) {
            PageInfo playParams = new PageInfo();
            playParams.title = "networkCheck";
            NavController.pushPage(10, playParams);
        } else {
            page.sDebugMode = false;
            CommonUtil.getInstance().dismissAllDialogs();
            NavController.goBack();
        }
    }
}
