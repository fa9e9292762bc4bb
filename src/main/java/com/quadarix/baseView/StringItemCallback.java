package com.quadarix.baseView;

/**
 * Receives the string of an item when that item is chosen.
 */
public interface StringItemCallback {
    void onItemSelected(String str);
}
