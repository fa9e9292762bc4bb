/*
 * Callback that receives a new integer index, such as a page number.
 */
package com.quadarix.baseView.searchPage;

interface IndexChangeListener {
    void onIndexChanged(int i);
}
