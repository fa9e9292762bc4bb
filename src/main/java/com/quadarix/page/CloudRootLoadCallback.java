/*
 * Handles the Qcode info reply requested from the rebind dialog's first button, reaching CloudPage
 * through its CloudButtonListener. On result 2 it stores the result, its url as account name and
 * the source key, reschedules message 0 five seconds out and shows a non-null url in a type 16
 * dialog.
 */
package com.quadarix.page;

import com.quadarix.helper.CommonUtil;
import com.quadarix.helper.ResultCallback;
import com.quadarix.model.DeviceCodeInfo;

class CloudRootLoadCallback implements ResultCallback {

    final CloudButtonListener owner;

    CloudRootLoadCallback(CloudButtonListener owner) {
        this.owner = owner;
    }

    @Override
    public void onResult(int result) {
        if(result == 2){
            owner.page.cloudInfo = owner.page.cloudHelper.getQcodeResult();
            owner.page.accountName = owner.page.cloudInfo.url;
            owner.page.sourceKey = DeviceCodeInfo.baseUrl;
            owner.page.handler.removeMessages(0);
            owner.page.handler.sendEmptyMessageDelayed(0, 5000);
            if (owner.page.accountName != null)
              CommonUtil.getInstance().showDialog(owner.page.accountName, "", null, 16);
        }
    }
}
