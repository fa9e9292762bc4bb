/*
 * Callbacks AccountListPage sends its host: messages, swipe and arrow state, a chosen account, add
 * requests.
 */
package com.quadarix.accountsetting;

import com.quadarix.account.ItemInfo;

public interface AccountListListener {

	void showMessage(String message);

	void onSwipeEnabled(boolean isLeft);

	void onArrowsChanged(boolean isLeft);
	
	void onAccountChosen(ItemInfo accountInfo);
	
	void onAddAccount();
}
