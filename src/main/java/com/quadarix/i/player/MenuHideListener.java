package com.quadarix.i.player;

import com.quadarix.model.Callback;

class MenuHideListener implements Callback {
    final BaseViewManager owner;

    MenuHideListener(BaseViewManager _owner) {
        owner = _owner;
    }

    /**
     * On countdown end, hides menuTipView's play event. It does nothing while menuTipView is
     * null.
     */
    @Override
    public void onComplete() {
        if (owner.menuTipView != null) {
            owner.setPlayEvent(owner.menuTipView, false);
        }
    }
    
}
