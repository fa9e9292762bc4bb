/*
 * Maps a selected title position to a category name and reloads the frame's results only when that
 * name differs from the current result type.
 */
package com.quadarix.baseView.searchPage;

import com.quadarix.model.CategoryNames;

class SearchFrameTitleListener implements TitleSelectListener {
    final SearchResultFrame frame;

    SearchFrameTitleListener(SearchResultFrame frame) {
        this.frame = frame;
    }

    @Override
    public void onTitleSelected(int position) {
        // Negative positions clamp to 0, and positions past the end of categoryTypes fall back to
        // CategoryNames.categoryLabel8, e.g. position 9 with 8 types.
        if (position < 0) {
            position = 0;
        }
        String categoryName;
        if (position < this.frame.categoryTypes.length) {
            categoryName = this.frame.categoryTypes[position];
        } else {
            categoryName = CategoryNames.categoryLabel8;
        }
        if (!this.frame.resultType.equals(categoryName)) {
            this.frame.resultType = categoryName;
            this.frame.refreshResults();
        }
    }
}
