package com.quadarix.page;

import com.quadarix.model.Callback;

class ResetTask implements Callback {
    final KidsAnimPage owner;

    ResetTask(KidsAnimPage animPage) {
        owner = animPage;
    }

    @Override
    public void onComplete() {
        // The reload timer is stopped first, then focus replays to the last item.
        owner.reloadTimer.stop();
        owner.focusLastItem();
    }
}
