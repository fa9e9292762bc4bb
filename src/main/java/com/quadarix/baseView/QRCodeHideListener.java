/*
 * Callback that sets the QR code view's loading indicator to GONE, so it is hidden and no longer
 * takes layout space.
 */
package com.quadarix.baseView;

import android.view.View;

import com.quadarix.baseCtrl.SimpleCallback;

class QRCodeHideListener
      implements SimpleCallback
    {
        final QRCodeView qrCodeView;

        @Override
        public void onCallback()
        {
            qrCodeView.loading.setVisibility(View.GONE);
        }

    QRCodeHideListener(QRCodeView qRCodeView)
        {
            qrCodeView = qRCodeView;
        }
    }
