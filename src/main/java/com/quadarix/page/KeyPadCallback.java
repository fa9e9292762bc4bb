/*
 * Callbacks the keypad view raises when its input is cleared or edited.
 */
package com.quadarix.page;

public interface KeyPadCallback {
    void onClear();

    void onTextChange(String keyword);
}
