/*
 * Moves focus on the history page in response to scroll events from the poster layout. Type 0
 * hands focus to the tag list. Type 1 moves focus to the highlighted delete or edit button while
 * editing. Type 5 records the new page, restores poster focus and updates the page counter and
 * wall focus. Other types are ignored.
 */
package com.quadarix.page;

import android.view.View;

import com.quadarix.baseView.ScrollListener;

class FocusEventListener implements ScrollListener{
	final HistoryPage page;
	FocusEventListener(HistoryPage page){
		this.page = page;
    }
    @Override
    public void onScroll(int type, int pageIndex) {
        switch (type) {
            case 0:
                page.focusState = 0;
                page.posterLayout.setFocus(false);
                page.tagList.setFocus(true);
                break;
            case 1:
                // Outside editing, type 1 does nothing and focus stays on the posters.
                if (page.isEditing) {
                    // Only the button that currently applies is brightened: delete when
                    // deleteSelected is set, otherwise edit.
                    if (page.deleteSelected) {
                        page.deleteText.setTextColor(0xffefefef);
                    } else {
                        page.editText.setTextColor(0xffefefef);
                    }
                    page.isEditFocus = true;
                    page.focusButton.setVisibility(View.VISIBLE);
                    page.posterLayout.setFocus(false);
                }
                break;
            case 5:
                page.currentPage = pageIndex;
                // 恢复posterlist的焦点
                page.posterLayout.setFocus(true);
                // The counter is 1-based: pageIndex 0 is shown as page 1 of pageCount.
                page.setCountText(pageIndex+1, page.pageCount);
                page.setWallFocus(pageIndex);
                break;
            default:
                break;
        }
    }

}
