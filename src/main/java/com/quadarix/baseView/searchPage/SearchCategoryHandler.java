/*
 * Applies the category's current selection whenever a message arrives, whatever the message holds:
 * it notifies the title listener if one is set, records the position as focused, moves the
 * highlight background to that row and recolors the row texts.
 */
package com.quadarix.baseView.searchPage;

import android.os.Handler;
import android.os.Message;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.quadarix.helper.ViewScaler;
import com.dralavan.moa.R;

class SearchCategoryHandler extends Handler {
    final SearchResultCategory category;

    SearchCategoryHandler(SearchResultCategory category) {
        this.category = category;
    }

    @Override
    public void handleMessage(Message msg) {
        if (this.category.categoryChangeListener != null) {
            this.category.categoryChangeListener.onTitleSelected(this.category.currentPosition);
        }
        this.category.focusPosition = this.category.currentPosition;
        RelativeLayout.LayoutParams bgLayoutParams = (RelativeLayout.LayoutParams) this.category.bgImage.getLayoutParams();
        // Rows are 65 unscaled units apart with a 2-unit offset, e.g. position 3 gives
        // scaleUniform(197).
        bgLayoutParams.topMargin = ViewScaler.scaleUniform((this.category.currentPosition * 65) + 2);
        this.category.bgImage.setLayoutParams(bgLayoutParams);

        // Every text is reset to the dimmed color first, so the previously focused row loses its
        // highlight before the current one is set.
        for (int i = 0; i < this.category.textViews.size(); i++) {
            ((TextView) this.category.textViews.get(i)).setTextColor(this.category.getResources().getColor(R.color.search_text_30));
        }
        ((TextView) this.category.textViews.get(this.category.currentPosition)).setTextColor(this.category.getResources().getColor(R.color.color_poster_text_focused));
    }
}
