/*
 * Handles the result of an access-token request for BaiduCloudView. Status 2 stores the token data
 * in settings, hides the QR prompt, shows the logo, fetches account details and creates a private
 * cloud folder. Any other status polls again by scheduling message 0 in five seconds.
 */
package com.quadarix.baseView;

import android.view.View;

import com.quadarix.baseView.cloud.CloudManager;
import com.quadarix.helper.AuthManager;
import com.quadarix.helper.ResultCallback;
import com.quadarix.model.AccessTokenInfo;

class BaiduCloudLoginListener implements ResultCallback {
    final BaiduCloudView view;

    BaiduCloudLoginListener(BaiduCloudView v) {
        view = v;
    }

    @Override
    public void onResult(int status) {
        if (status == 2) {
            AccessTokenInfo tokenSession = AuthManager.getInstance(view.getContext()).getAccessTokenResult();
            view.cloudSettings.setAccessToken(tokenSession.name);
            view.cloudSettings.setReflashAccessToken(tokenSession.image);
            if (tokenSession.url != null) {
                // The url field is parsed as a count of seconds and added to the current epoch
                // seconds, so "3600" at 1000 s stores 4600. A non-numeric value throws
                // NumberFormatException.
                view.cloudSettings.setAccessTokenTime(Long.parseLong(tokenSession.url) + System.currentTimeMillis() / 1000L);
            }
            view.upTipText.setVisibility(View.INVISIBLE);
            view.qrImageView.setVisibility(View.INVISIBLE);
            view.scanTipText.setVisibility(View.INVISIBLE);

            view.logoView.setVisibility(View.VISIBLE);

            view.cloudAccountManager.requestUserInfo(tokenSession.name, new CloudBindSuccessListener(this));

            CloudManager.getInstance(view.getContext()).createPrivateFolder();
        } else {
            // Removing message 0 before sending it again keeps at most one poll pending.
            view.handler.removeMessages(0);
            view.handler.sendEmptyMessageDelayed(0, 5000L);
        }
    }
}
