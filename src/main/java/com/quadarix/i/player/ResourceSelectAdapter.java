/*
 * Passes a chosen source position to playCallback.onBuffering when a callback is set, then hides
 * the source view through command 10 either way.
 */
package com.quadarix.i.player;

import com.quadarix.baseView.play.OnSourceSelectListener;

class ResourceSelectAdapter implements OnSourceSelectListener {
    final DanmuViewManager owner;

    ResourceSelectAdapter(DanmuViewManager _owner) {
        owner = _owner;
    }
    @Override
    public void onSourceSelected(int position) {

        if (null != owner.playCallback) {
            owner.playCallback.onBuffering(position);
        }
        owner.handleCommand(10);
    }
}
