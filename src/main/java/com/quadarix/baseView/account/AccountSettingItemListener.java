/*
 * Routes selections on AccountSettingView's settings page. Indexes 1 to 3 each pass the owner's
 * account, with a key string, to the modify view, then hide the main settings layout, show the
 * modify view and clear the owner's initialized flag. Index 4 opens the cancel-account dialog, and
 * other indexes do nothing. The sync toggle moves the owner into or out of confirm mode.
 */
package com.quadarix.baseView.account;

import android.view.View;

import com.quadarix.account.ItemEntry;
import com.quadarix.accountsetting.SettingPageListener;

class AccountSettingItemListener implements SettingPageListener {
    final AccountSettingView owner;

    AccountSettingItemListener(AccountSettingView owner) {
        this.owner = owner;
    }

    @Override
    public void onIndexChanged(int index) {
        switch (index) {
            // The three modify cases differ only in the key string; each builds a fresh ItemEntry
            // holding the owner's current accountInfo.
            case 1:
                ItemEntry headMsg = new ItemEntry();
                headMsg.item = owner.accountInfo;
                headMsg.key = "modify_photo";
                owner.accountModifyView.setPageInfo(headMsg);
                owner.mainSettingLayout.setVisibility(View.INVISIBLE);
                owner.accountModifyView.setVisibility(View.VISIBLE);
                // Cleared on every switch to the modify view, so the owner's initialized flag is
                // false whenever the modify view is showing.
                owner.initialized = false;
                break;

            case 2:
                ItemEntry nameMsg = new ItemEntry();
                nameMsg.item = owner.accountInfo;
                nameMsg.key = "modify_nickname";
                owner.accountModifyView.setPageInfo(nameMsg);
                owner.mainSettingLayout.setVisibility(View.INVISIBLE);
                owner.accountModifyView.setVisibility(View.VISIBLE);
                owner.initialized = false;
                break;

            case 3:
                ItemEntry moreMsg = new ItemEntry();
                moreMsg.item = owner.accountInfo;
                moreMsg.key = "modify_more";
                owner.accountModifyView.setPageInfo(moreMsg);
                owner.mainSettingLayout.setVisibility(View.INVISIBLE);
                owner.accountModifyView.setVisibility(View.VISIBLE);
                owner.initialized = false;
                break;

            case 4:
                owner.showCancelAccountDialog();
                break;
        }
    }

    @Override
    public void onSyncChanged(boolean on) {
        // Calls enterConfirmMode when the toggle is on and exitConfirmMode when it is off, with no
        // check of the current mode.
        if (on) {
            owner.enterConfirmMode();
        } else {
            owner.exitConfirmMode();
        }
    }
}
