/*
 * Handler whose message 0 asks for an access token with the view's current session code and
 * reports to the view's result callback. Other messages are ignored.
 */
package com.quadarix.baseView;

import android.os.Handler;
import android.os.Message;

import com.quadarix.helper.AuthManager;

class BaiduCloudHandler extends Handler {
    final BaiduCloudView view;

    BaiduCloudHandler(BaiduCloudView v) {
        super();
        view = v;
    }

    @Override
    public void handleMessage(Message msg) {
        switch (msg.what) {
            case 0: 
                AuthManager.getInstance(view.getContext()).requestAccessToken(view.sessionCode, view.resultCallback);
        }
    }
}
