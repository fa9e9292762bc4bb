/*
 * A state callback that ignores the reported value and re-runs refreshCollectState on its view,
 * which re-checks that view's collected state.
 */
package com.quadarix.baseView.subject;

import com.quadarix.helper.StateCallback;

class SubjectCollectListener implements StateCallback {

    final SubjectCollectView collectView;

    @Override
    public void onStateChanged(int state) {
        collectView.refreshCollectState();
    }

    SubjectCollectListener(SubjectCollectView collectView) {
        this.collectView = collectView;
    }
}
