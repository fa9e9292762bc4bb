/*
 * Completion callback that hides its SettingLeft's firstTimeRemind view when that view is
 * non-null.
 */
package com.quadarix.baseCtrl;

import android.view.View;

import com.quadarix.model.Callback;

class SettingLeftHideListener implements Callback {
    final SettingLeft owner;

    SettingLeftHideListener(SettingLeft instance) {
        owner = instance;
    }

    @Override
    public void onComplete() {
        if (owner.firstTimeRemind != null)
            owner.firstTimeRemind.setVisibility(View.GONE);
    }
}
