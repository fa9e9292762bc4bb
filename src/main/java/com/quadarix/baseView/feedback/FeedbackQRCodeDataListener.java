/*
 * Called when a QR-code request on the feedback QR view completes; it loads the image from the URL
 * DataManager holds.
 */
package com.quadarix.baseView.feedback;

import com.quadarix.helper.DataManager;
import com.quadarix.helper.StateCallback;

/**
 * 二维码数据返回回调
 */

class FeedbackQRCodeDataListener implements StateCallback {
    final FeedbackQRCodeView qrCodeView;

    FeedbackQRCodeDataListener(FeedbackQRCodeView feedbackQRCodeView) {
        this.qrCodeView = feedbackQRCodeView;
    }

    @Override
    public void onStateChanged(int state) {
        // The state value is not checked.
        this.qrCodeView.qrCodeImage.loadImageWithListener(DataManager.getInstance().getQRCodeUrl(), this.qrCodeView.imageLoadCallback);
    }
}
