/*
 * Runs CloudPage's delayed work on the looper of the thread that built the page: message 0
 * requests an access token with the page's source key and CloudLoginCallback, message 1 calls
 * refresh, and message 2 reopens the current path with the stored push device name.
 */
package com.quadarix.page;

import android.os.Handler;
import android.os.Message;

import com.quadarix.helper.AuthManager;
import com.quadarix.app.NavController;

class CloudPageHandler extends Handler {

    final CloudPage page;

    CloudPageHandler(CloudPage page) {
        this.page = page;
    }

    @Override
    public void handleMessage(Message msg) {
        switch (msg.what) {
            case 0:
                AuthManager.getInstance(NavController.getContext()).requestAccessToken(page.sourceKey,page.loadCallback);
                break;
            case 1:
                page.refresh();
                break;
            case 2:
                page.openPath(page.currentPath, page.pushDeviceName);
                break;
        }
    }
}
