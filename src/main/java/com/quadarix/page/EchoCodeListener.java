/*
 * Applies a keyword picked from the hot-keyword list: it becomes the page keyword and the keypad
 * text, sets the result frame's default type, and moves focus from the keypad to the results.
 */
package com.quadarix.page;

class EchoCodeListener implements EchoCodeCallback {
    final KeypadSearchPage owner;

    EchoCodeListener(KeypadSearchPage searchPage) {
        owner = searchPage;
    }

    public void onEchoCode(String pinyin, String type) {
        owner.keyword = pinyin;
        owner.keyPadView.setEditTextString(owner.keyword);
        if (owner.resultFrame != null) {
            owner.resultFrame.setDefaultType(type);
        }
        owner.focusedView = owner.resultFrame;
        owner.resultFrame.setFocus(true);
        owner.keyPadView.setFocus(false);
    }
}
