/*
 * Callback bound to a KidLivePlayControl that, on completion, sends view commands 26 and then 28.
 */
package com.quadarix.playcontrol;

import com.quadarix.model.Callback;

class ModeSwitchListener implements Callback {
    final KidLivePlayControl control;

    ModeSwitchListener(KidLivePlayControl control) {
        this.control = control;
    }

    @Override
    public void onComplete() {
        control.view.handleCommand(26);
        control.view.handleCommand(28);
    }
}
