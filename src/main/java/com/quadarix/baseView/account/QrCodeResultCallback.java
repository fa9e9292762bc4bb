/*
 * Handles the outcome of the QR scan started by CodeLoadingView. Result 200 binds the scanned
 * account through LoginManager, with QrCodeResultForwarder passing the bind result to the view's
 * callback, then shows a toast and hides the view. Any other result shows a toast and hides the
 * view. The toast text depends on codes 1 to 4 and is empty for other codes. The failure path then
 * reports 1 to the callback.
 */
package com.quadarix.baseView.account;

import android.view.View;
import android.widget.Toast;

import com.quadarix.account.ItemInfo;
import com.quadarix.account2.LoginManager;
import com.quadarix.account2.QrScanListener;

class QrCodeResultCallback implements QrScanListener {
    final CodeLoadingView view;

    QrCodeResultCallback(CodeLoadingView codeLoadingView) {
        view = codeLoadingView;
    }

    @Override
    public void onQrScanResult(int result, ItemInfo item) {
        String msg = "";
        if (result == 200) {

            // The success toast and the hiding follow the bind call directly; the bind result
            // reaches the callback later through the forwarder.
            LoginManager.getInstance().bindLoginAccount(item, new QrCodeResultForwarder(this));
            msg = "添加新账户成功";
            Toast.makeText(view.getContext(), msg, Toast.LENGTH_SHORT).show();
            view.setVisibility(View.INVISIBLE);

        } else {
            if (result == 3) {
                msg = "账户已存在，不能重复添加";
            } else if (result == 1) {
                msg = "扫码接口访问失败";
            } else if (result == 2) {
                msg = "无效的返回值";
            } else if (result == 4) {
                msg = "扫码操作超时";
            }
            Toast.makeText(view.getContext(), msg, Toast.LENGTH_SHORT).show();
            view.setVisibility(View.INVISIBLE);

            if (view.callback != null) {
                // Reports 1 for every failure, whatever the scan code was.
                view.callback.onLoginResult(1);
            }
        }

    }
}
