/*
 * Relays choices from an account selection view back to its AccountSettingPage. Picking the
 * account already logged in opens its settings; picking another binds it through LoginManager with
 * a LoginResultListener that holds this callback. Removing an account logs out first if it is the
 * current one, then drops its stored data and its list entry.
 */
package com.quadarix.page;

import com.quadarix.account.ItemInfo;
import com.quadarix.account2.LoginManager;
import com.quadarix.baseView.account.AccountSelectCallback;
import com.quadarix.helper.AppSettings;

import java.util.ArrayList;

class AccountCallback implements AccountSelectCallback{
	
	final AccountSettingPage page;
	
	AccountCallback(AccountSettingPage page){
		this.page=page;
	}

	@Override
	public void onDismiss() {
		this.page.startLoading(true);
	}

	@Override
	public void onAccountSelected(ItemInfo item) {
		if(item.itemId.equals(AppSettings.getInstance().getLoginAccountUid())){//当前账号
			this.page.showAccountSetting();
		}else{
			LoginManager.getInstance().bindLoginAccount(item, new LoginResultListener(this));
		}
	}

	@Override
	public void onAccountNameSelected(String accountId) {
		if(AppSettings.getInstance().getLoginAccountUid().equals(accountId)){
			LoginManager.getInstance().logout();
		}
		
		AppSettings.getInstance().removeDataItem(accountId);
		this.page.accountManageView.removeAccount(accountId);
		ArrayList rawMacList = AppSettings.getInstance().getDataListRaw();
		// A null or empty stored list means the last account was removed, so loading is started
		// with false.
		if(rawMacList==null || rawMacList.size()<=0){
			this.page.startLoading(false);
		}
	}

}
