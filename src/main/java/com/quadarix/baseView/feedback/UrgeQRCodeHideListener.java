/*
 * Image-load callback that hides the support QR view's loading spinner once the QR-code image has
 * loaded.
 */
package com.quadarix.baseView.feedback;

import android.view.View;

import com.quadarix.baseCtrl.SimpleCallback;

/**
 * 催办或解决二维码加载完成后隐藏加载进度回调
 */

class UrgeQRCodeHideListener implements SimpleCallback {
    final FeedbackUrgeResolveQRCodeView qrCodeView;

    UrgeQRCodeHideListener(FeedbackUrgeResolveQRCodeView feedbackUrgeResolveQRCodeView) {
        this.qrCodeView = feedbackUrgeResolveQRCodeView;
    }

    @Override
    public void onCallback() {
        // GONE also removes the spinner from layout.
        this.qrCodeView.loadingView.setVisibility(View.GONE);
    }
}
