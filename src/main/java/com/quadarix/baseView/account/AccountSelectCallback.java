/*
 * Lets a host react to a dismissal, a picked account, or a message string.
 */
package com.quadarix.baseView.account;

import com.quadarix.account.ItemInfo;

public interface AccountSelectCallback {
    void onDismiss();

    void onAccountSelected(ItemInfo item);

    void onAccountNameSelected(String tip);
}
