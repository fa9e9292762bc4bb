/*
 * Hides the feedback notice on AllDetailPageActivity once the callback completes.
 */
package com.quadarix.page;

import com.quadarix.model.Callback;

class DetailRefreshListener implements Callback {
    final AllDetailPageActivity page;

    DetailRefreshListener(AllDetailPageActivity allActivity) {
        this.page = allActivity;
    }

    @Override
    public void onComplete() {
        page.showFeedbackNotice(false);
    }

}
