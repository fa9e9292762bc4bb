/*
 * SimpleCallback bound to a WeiboQrcodeView; its onCallback returns without doing anything.
 */
package com.quadarix.baseView;

import com.quadarix.baseCtrl.SimpleCallback;

class WeiboQrcodeCallback implements SimpleCallback {
    final WeiboQrcodeView host;

    WeiboQrcodeCallback(WeiboQrcodeView host) {
        super();
        this.host = host;
    }

    @Override
    public void onCallback() {
    }
}
