/*
 * Receives the result of CloudManager.ensureAccessToken, which CloudPage starts at the top of
 * onCreate. On result 2 it stores the access token and, when url is present, its expiry in
 * seconds, refreshes CloudManager, then resets the root cloud control with the page's listener and
 * title.
 */
package com.quadarix.page;

import com.quadarix.baseView.cloud.CloudManager;
import com.quadarix.helper.AppSettings;
import com.quadarix.helper.AuthManager;
import com.quadarix.helper.ResultCallback;
import com.quadarix.model.AccessTokenInfo;
import com.quadarix.app.NavController;

class CloudLoginSuccessCallback implements ResultCallback {

    final CloudPage page;

    CloudLoginSuccessCallback(CloudPage page) {
        this.page = page;
    }

    @Override
    public void onResult(int result){
    	if(result == 2){
            AccessTokenInfo recordInfo = AuthManager.getInstance(NavController.getContext()).getAccessTokenResult();
            AppSettings.getInstance().setAccessToken(recordInfo.name);
            if (recordInfo.url != null) {
              AppSettings.getInstance().setAccessTokenTime(Long.parseLong(recordInfo.url) + System.currentTimeMillis() / 1000L);
            }
            CloudManager.getInstance(NavController.getContext()).refreshAccessToken();
            // ensureAccessToken is started before bindViews runs, so a result arriving that early
            // finds no control to reset.
            if(page.cloudControl!=null){
            	page.cloudControl.clearAll();
                page.cloudControl.setCustomControlListener(page.controlListener);
                page.cloudControl.refreshTitle();
            }
    	}
    }
}
