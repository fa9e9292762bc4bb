/*
 * Passes the result code of binding the scanned account back to the dialog that started the scan,
 * which then closes with that code.
 */
package com.quadarix.baseView.account;

import com.quadarix.account2.LoginResultListener;

 class ReloginCallback implements LoginResultListener {
	 final ScanResultCallback parent;

	 ReloginCallback(ScanResultCallback callback){
		 parent=callback;
	 }
	@Override
	public void onLoginResult(int retCode) {
		parent.owner.closeWithResult(retCode);
	}
}
