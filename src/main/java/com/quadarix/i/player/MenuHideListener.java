package com.quadarix.i.player;

import com.quadarix.model.Callback;

class MenuHideListener implements Callback {
    final BaseViewManager owner;

    MenuHideListener(BaseViewManager _owner) {
        owner = _owner;
    }

    /**
     * On countdown end, hides speedListener's play event. It does nothing while speedListener is
     * null.
     */
    @Override
    public void onComplete() {
        if (owner.speedListener != null) {
            owner.setPlayEvent(owner.speedListener, false);
        }
    }
    
}
