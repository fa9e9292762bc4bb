/*
 * Completion callback that hides its SettingAccountLeft's remind image, and skips the step when
 * that image is null.
 */
package com.quadarix.baseCtrl;

import android.view.View;

import com.quadarix.model.Callback;

class SettingAccountLeftHideListener implements Callback {
    final SettingAccountLeft owner;

    SettingAccountLeftHideListener(SettingAccountLeft instance){
        owner = instance;
    }

    @Override
    public void onComplete() {
        if(owner.remindImage != null)
            owner.remindImage.setVisibility(View.GONE);
    }
}
