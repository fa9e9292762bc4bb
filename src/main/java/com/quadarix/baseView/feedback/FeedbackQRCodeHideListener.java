/*
 * Image-load callback for the feedback QR view that hides its loading bar once the QR-code image
 * has loaded.
 */
package com.quadarix.baseView.feedback;

import android.view.View;

import com.quadarix.baseCtrl.SimpleCallback;

/**
 * 反馈二维码加载完成后隐藏加载进度回调
 */

class FeedbackQRCodeHideListener implements SimpleCallback {
    final FeedbackQRCodeView qrCodeView;

    FeedbackQRCodeHideListener(FeedbackQRCodeView feedbackQRCodeView) {
        this.qrCodeView = feedbackQRCodeView;
    }

    @Override
    public void onCallback() {
        this.qrCodeView.loadingBar.setVisibility(View.GONE);
    }
}
