/*
 * Carries out a VolumeControlView's show and hide requests on the handler's thread. Message 0
 * makes the panel visible, and message 1 hides it and reports the current volume to the listener.
 */
package com.quadarix.baseView.play;

import android.os.Handler;
import android.os.Message;
import android.view.View;

class VolumeHandler extends Handler {
    final VolumeControlView owner;
    VolumeHandler(VolumeControlView owner) {
        this.owner = owner;
    }

    @Override
    public void handleMessage(Message msg) {
        super.handleMessage(msg);
        switch (msg.what) {
            case 0:
                if(owner.volumeView.getVisibility() != View.VISIBLE){
                    owner.volumeView.setVisibility(View.VISIBLE);
                }
                break;
            case 1:
                // The visibility check means a panel that is already hidden, for example by
                // hideVolume, triggers no onHideVolume call.
                if (owner.volumeView.getVisibility() == View.VISIBLE) {
                    owner.volumeView.setVisibility(View.INVISIBLE);
                    if (null!=owner.listener) {
                        owner.listener.onHideVolume(owner.currentVolume);
                    }
                }
                break;
            default:
                break;
        }
    }
}
