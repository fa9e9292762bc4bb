/*
 * Turns keypad text into searches: blank input returns the page to the hot-keyword list, and other
 * input starts a DataManager search whose outcome arrives in SearchResultCallback.
 */
package com.quadarix.page;

import android.text.TextUtils;
import android.view.View;

import com.quadarix.helper.DataManager;

class KeyPadListener implements KeyPadCallback {
    final KeypadSearchPage owner;

    KeyPadListener(KeypadSearchPage page) {
        owner = page;
    }

    @Override
    public void onClear() {
        owner.keyword = "";
        owner.resultFrame.setVisibility(View.GONE);
        owner.otherSearchingList.setVisibility(View.VISIBLE);
        owner.emptyPage.setVisibility(View.GONE);
        owner.setLoadingVisible(false);
    }

    @Override
    public void onTextChange(String inputString) {
        // Spaces are removed before the check, so "A B " searches for "AB", and input made only of
        // spaces counts as cleared.
        String targetString = inputString.replace(" ", "");
        if (TextUtils.isEmpty(targetString)) {
            onClear();
        } else {
            owner.setLoadingVisible(true);
            owner.keyword = targetString;
            // Clearing pendingRecall makes refreshResult read the search result rather than the
            // trend result.
            owner.pendingRecall = false;
            DataManager.getInstance().requestSearch(targetString, new SearchResultCallback(this));
        }

    }
}
