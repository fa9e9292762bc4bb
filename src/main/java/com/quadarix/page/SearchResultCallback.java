/*
 * Completes a keypad search: it hides the loading bar, then shows results on state 2 and the empty
 * page for any other state.
 */
package com.quadarix.page;

import com.quadarix.helper.StateCallback;

class SearchResultCallback implements StateCallback {
    final KeyPadListener owner;

    SearchResultCallback(KeyPadListener keyPadListener) {
        owner = keyPadListener;
    }

    public void onStateChanged(int state) {
        owner.owner.setLoadingVisible(false);
        if (state == 2) {
            owner.owner.refreshResult();
        } else {
            owner.owner.showEmptyResult();
        }
    }
}
