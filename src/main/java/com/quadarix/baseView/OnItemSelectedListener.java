/*
 * Callback reporting a chosen menu option with its value, a close-menu flag and a key.
 */
package com.quadarix.baseView;

import com.quadarix.playmenu.MenuOption;

public interface OnItemSelectedListener {
    void onItemSelected(MenuOption option, int value, boolean closeMenu, String key);
}
