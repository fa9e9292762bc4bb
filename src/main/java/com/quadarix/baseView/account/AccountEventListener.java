/*
 * Receives notice that an account was updated or removed, or that focus changed.
 */
package com.quadarix.baseView.account;

import com.quadarix.account.ItemInfo;

public interface AccountEventListener {
    void onAccountUpdated(ItemInfo item);

    void onFocusChanged(boolean focused);

    void onAccountRemoved(ItemInfo item);

}
