/*
 * Handles scroll events from the poster wall for SubscribePage. Event 5 carries a new zero-based
 * page index: the page records it, updates the counter, shows any cached items and requests that
 * page. Event 0 returns focus to the subscribe tag, but only if the wall reports that it lost
 * focus.
 */
package com.quadarix.page;

import com.quadarix.baseView.ScrollListener;

class SubscribePosterWallListener
implements ScrollListener
{
    final SubscribePage page;

    SubscribePosterWallListener(SubscribePage pagebase)
    {
        this.page = pagebase;
    }

    @Override
    public void onScroll(int scrollEvent, int index)
    {
        switch (scrollEvent)
        {
            case 5:
                this.page.currentPage = index;
                this.page.setPageText(index + 1, this.page.pageCount);
                this.page.showPage(index);
                this.page.loadPage(index);
                break;
            case 0:
                if (this.page.posterList.getIsLostFocus())
                {
                    this.page.focusArea = 0;
                    this.page.updateTagView(true);
                    this.page.posterList.setFocus(false);
                }
                break;
            default:
                break;
        }
    }
}
