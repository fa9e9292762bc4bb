/*
 * Fires at the end of PosterRowView.scheduleTimeout's delay, cancelling the row's timer and
 * dismissing all open dialogs.
 */
package com.quadarix.baseView;

import com.quadarix.helper.CommonUtil;
import com.quadarix.model.Callback;

class PosterTimeoutCallback implements Callback {
    final PosterRowView owner;

    PosterTimeoutCallback(PosterRowView src) {
        owner = src;
    }

    @Override
    public void onComplete() {
        owner.scheduleTimeout(false);
        CommonUtil.getInstance().dismissAllDialogs();
    }
}
