/*
 * Called when the support QR-code request completes; it loads the URL DataManager holds into the
 * view's qrCodeView, with hideListener to hide the spinner afterwards. The state value is not
 * checked.
 */
package com.quadarix.baseView.feedback;

import com.quadarix.helper.DataManager;
import com.quadarix.helper.StateCallback;

/**
 * 催办或解决二维码数据返回回调
 */

class UrgeQRCodeDataListener implements StateCallback {
    final FeedbackUrgeResolveQRCodeView urgeQRCodeView;

    UrgeQRCodeDataListener(FeedbackUrgeResolveQRCodeView feedbackUrgeResolveQRCodeView) {
        this.urgeQRCodeView = feedbackUrgeResolveQRCodeView;
    }

    @Override
    public void onStateChanged(int state) {
        this.urgeQRCodeView.qrCodeView.loadImageWithListener(DataManager.getInstance().getQRCodeUrl(), this.urgeQRCodeView.hideListener);
    }

}
