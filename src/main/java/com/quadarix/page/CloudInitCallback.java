/*
 * Handles the Qcode info reply that loadCurrentFolder requests when CloudPage has no user name; on
 * result 2 it stores the result, its url as account name and the source key, and shows a non-null
 * url in a type 16 dialog.
 */
package com.quadarix.page;

import com.quadarix.helper.CommonUtil;
import com.quadarix.helper.ResultCallback;
import com.quadarix.model.DeviceCodeInfo;

class CloudInitCallback implements ResultCallback
  {

    final CloudPage page;

    CloudInitCallback(CloudPage page)
    {
      this.page = page;
    }

    @Override
    public void onResult(int result){
      if(result == 2){
        page.cloudInfo = page.cloudHelper.getQcodeResult();
        page.accountName = page.cloudInfo.url;
        page.sourceKey = DeviceCodeInfo.baseUrl;
        // Removing pending message 0 first keeps one access-token request scheduled five seconds
        // out.
        page.handler.removeMessages(0);
        page.handler.sendEmptyMessageDelayed(0, 5000);
        if (page.accountName != null)
          CommonUtil.getInstance().showDialog(page.accountName, "", null, 16);
      }
    }
  }
