/*
 * On completion, stops the kids timer, then returns focus to the last tag.
 */
package com.quadarix.page;

import com.quadarix.model.Callback;

class RefreshListener implements Callback {

    final ProgramListPage page;

    RefreshListener(ProgramListPage page)
    {
        this.page=page;
    }
    @Override
    public void onComplete() {
        page.kidsTimer.stop();
        page.focusLastTag();
    }
}
