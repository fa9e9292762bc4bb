/*
 * Callback told the integer position of a selected title.
 */
package com.quadarix.baseView.searchPage;

interface TitleSelectListener {
    void onTitleSelected(int i);
}
