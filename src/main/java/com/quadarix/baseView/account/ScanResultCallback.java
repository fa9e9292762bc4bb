/*
 * Handles a QR scan result for a ReloginDialog. Code 200 binds the scanned account and leaves
 * closing to ReloginCallback. Any other code shows a toast and closes the dialog with 1.
 */
package com.quadarix.baseView.account;

import android.widget.Toast;

import com.quadarix.account.ItemInfo;
import com.quadarix.account2.LoginManager;
import com.quadarix.account2.QrScanListener;

class ScanResultCallback implements QrScanListener {
	final ReloginDialog owner;

	ScanResultCallback(ReloginDialog dialog){
		owner =dialog;
	}
	@Override
	public void onQrScanResult(int retCode, ItemInfo item) {
		String msg = "";
		if (200 == retCode) {
			LoginManager.getInstance().bindLoginAccount(item,
					new ReloginCallback(this));
		} else {
			// Codes outside 1 to 4 leave the message empty, but the toast and close still happen.
			if (3 == retCode) {
				msg = "账户已存在，不能重复添加";
			} else if (1 == retCode) {
				msg = "扫码接口访问失败";
			} else if (2 == retCode) {
				msg = "无效的返回值";
			} else if (4 == retCode) {
				msg = "扫码操作超时";
			}
			Toast.makeText(owner.getContext(), msg, Toast.LENGTH_SHORT)
					.show();

			owner.closeWithResult(1);
		}

	}

}
