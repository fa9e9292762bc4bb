/*
 * Turns events from the account list into calls on the AccountManageView's callback and on its
 * page arrow images. An add request calls onDismiss, a chosen account goes to onAccountSelected,
 * and a message goes to onAccountNameSelected; each is dropped when no callback is set. The two
 * remaining events toggle the visibility of the previous-page and next-page arrows.
 */
package com.quadarix.baseView.account;

import android.view.View;

import com.quadarix.account.ItemInfo;
import com.quadarix.accountsetting.AccountListListener;

class AccountManageViewCallback implements AccountListListener {
    final AccountManageView manageView;

    AccountManageViewCallback(AccountManageView manageView) {
        this.manageView = manageView;
    }

    @Override
    public void onAddAccount() {
        if (manageView.callback != null) {
            manageView.callback.onDismiss();
        }
    }

    @Override
    public void onAccountChosen(ItemInfo info) {
        if (manageView.callback != null) {
            manageView.callback.onAccountSelected(info);
        }
    }

    @Override
    public void showMessage(String tip) {
        if (manageView.callback != null) {
            manageView.callback.onAccountNameSelected(tip);
        }
    }

    @Override
    public void onSwipeEnabled(boolean enabled) {
        // INVISIBLE rather than GONE keeps the arrow's layout space, so the neighbouring views do
        // not shift.
        if (enabled) {
            manageView.prePageImage.setVisibility(View.VISIBLE);
        } else {
            manageView.prePageImage.setVisibility(View.INVISIBLE);
        }
    }

    @Override
    public void onArrowsChanged(boolean visible) {
        if (visible) {
            manageView.nextPageImage.setVisibility(View.VISIBLE);
        } else {
            manageView.nextPageImage.setVisibility(View.INVISIBLE);
        }

    }
}
