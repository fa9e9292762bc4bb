/*
 * Finishes login after CloudLoginCallback asks for user info: whatever the result code, it reads
 * the user info, saves and shows the user name, resets the root control with the page's listener
 * and title, and dismisses all open dialogs.
 */
package com.quadarix.page;

import com.quadarix.helper.AppSettings;
import com.quadarix.helper.CommonUtil;
import com.quadarix.helper.ResultCallback;
import com.quadarix.model.TitleInfo;

class CloudSyncCallback implements ResultCallback
  {

    final CloudLoginCallback owner;

    CloudSyncCallback(CloudLoginCallback owner)
    {
      this.owner = owner;
    }

    @Override
    public void onResult(int result){
      TitleInfo userInfo = owner.page.cloudHelper.getUserInfoResult();
      AppSettings.getInstance().setUserName(userInfo.userName);
      owner.page.userName = userInfo.userName;
      owner.page.userNameText.setText(owner.page.userName);
      owner.page.cloudControl.clearAll();
      owner.page.cloudControl.setCustomControlListener(owner.page.controlListener);
      owner.page.cloudControl.refreshTitle();
      CommonUtil.getInstance().dismissAllDialogs();
    }
  }
