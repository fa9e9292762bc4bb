package com.quadarix.i.player;

import com.quadarix.baseView.play.VolumeChangeListener;

/**
 * Drives muteTipView's play event from volume. It is shown when the volume hides at zero or
 * below, and hidden once a positive volume is set.
 */
class PlayCountListener implements VolumeChangeListener {
    final BaseViewManager owner;

    PlayCountListener(BaseViewManager _owner) {
        owner = _owner;
    }
    @Override
    public void onHideVolume(int vol) {
        if(vol <= 0)
            owner.setPlayEvent(owner.muteTipView, true);
    }
    @Override
    public void onVolumeSet(int vol) {
        if(vol > 0)
            owner.setPlayEvent(owner.muteTipView, false);
    }
}
