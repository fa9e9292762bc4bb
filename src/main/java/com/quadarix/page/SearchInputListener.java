/*
 * Receives the outcome of the translation request made in KeypadSearchPage.onResume; on state 2
 * the translated text becomes the keyword, and the keypad text changes only when that text is
 * non-empty.
 */
package com.quadarix.page;

import com.quadarix.helper.DataManager;
import com.quadarix.helper.StateCallback;

class SearchInputListener implements StateCallback {
    private final KeypadSearchPage owner;

    SearchInputListener(KeypadSearchPage page) {
        owner = page;
    }

    public void onStateChanged(int state) {
        if (state == 2) {
            owner.keyword = DataManager.getInstance().getChineseTranslation();
            if (owner.keyword.length() > 0) {
                owner.keyPadView.setEditTextString(owner.keyword);
            }
        }
    }
}
