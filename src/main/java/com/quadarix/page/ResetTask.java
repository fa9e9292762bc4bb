package com.quadarix.page;

import com.quadarix.model.Callback;

class ResetTask implements Callback {
    final KidsAnimPage owner;

    ResetTask(KidsAnimPage animPage) {
        owner = animPage;
    }

    @Override
    public void onComplete() {
        // The loading view is dismissed first, then the content reloads.
        owner.loadingView.dismiss();
        owner.reload();
    }
}
