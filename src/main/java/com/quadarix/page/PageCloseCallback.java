/*
 * On completion, stops the hint timer before jumping to the recommend page.
 */
package com.quadarix.page;

import com.quadarix.model.Callback;

class PageCloseCallback implements Callback {
    final ShortProgramListPage page;

    PageCloseCallback(ShortProgramListPage shortProgramListPage) {
        this.page = shortProgramListPage;
    }

    @Override
    public void onComplete() {
        this.page.hintTimer.stop();
        this.page.jumpToRecommend();
    }
}
