/*
 * Handles the access-token request that CloudPage's handler sends for message 0. On result 2 it
 * saves the token, refresh token and expiry, refreshes CloudManager, asks for user info through
 * CloudSyncCallback and creates the private folder. Any other result schedules message 0 again
 * after five seconds, so the page keeps asking until result 2 arrives.
 */
package com.quadarix.page;

import com.quadarix.baseView.cloud.CloudManager;
import com.quadarix.helper.AppSettings;
import com.quadarix.helper.AuthManager;
import com.quadarix.helper.ResultCallback;
import com.quadarix.model.AccessTokenInfo;
import com.quadarix.app.NavController;

class CloudLoginCallback implements ResultCallback {

    final CloudPage page;

    CloudLoginCallback(CloudPage page) {
        this.page = page;
    }

    @Override
    public void onResult(int result) {
        if(result == 2){
            AccessTokenInfo recordInfo = AuthManager.getInstance(NavController.getContext()).getAccessTokenResult();
            AppSettings.getInstance().setAccessToken(recordInfo.name);
            AppSettings.getInstance().setReflashAccessToken(recordInfo.image);
            if (recordInfo.url != null)
              AppSettings.getInstance().setAccessTokenTime(Long.parseLong(recordInfo.url) + System.currentTimeMillis() / 1000L);
            CloudManager.getInstance(NavController.getContext()).refreshAccessToken();

            page.cloudHelper.requestUserInfo(recordInfo.name,new CloudSyncCallback(this));

            CloudManager.getInstance(NavController.getActivity()).createPrivateFolder();
        }else{
        	page.handler.removeMessages(0);
        	page.handler.sendEmptyMessageDelayed(0, 5000);
        }
    }
}
