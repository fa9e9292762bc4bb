/*
 * Reacts to player index-change events: state 1 shrinks the player back to its window, and every
 * other state is ignored.
 */
package com.quadarix.kids;

import com.quadarix.baseView.OnIndexChangedListener;

class KidsPlayCallback implements OnIndexChangedListener {
    final KidsVideoController owner;

    KidsPlayCallback(KidsVideoController controller) {
        owner = controller;
    }

    @Override
    public void onIndexChanged(int state) {
        switch (state) {
            default:
                break;
            case 1: // scale small
                owner.player.setScaleMode(false);
                break;
        }
    }
}
