/*
 * Shows or hides owner.muteFlagView as one of the right-top views, allowed only in fullscreen with
 * the controls visible. Both calls only log when the flag view is null. getState returns null, so
 * this view carries no data between calls.
 */
package com.quadarix.i.player;

import android.os.Bundle;
import android.view.View;

import com.quadarix.helper.LogReporter;
import com.quadarix.playcontrol.RightTopView;

class MuteTipViewManager implements RightTopView {
    final BaseViewManager owner;

    MuteTipViewManager(BaseViewManager _owner) {
        owner = _owner;
    }
    @Override
    public String getName() {
        return "muteTipViewManager";
    }
    @Override
    public boolean canShow() {

        return owner.fullscreen && owner.controlsVisible;
    }
    @Override
    public void show() {

        LogReporter.logDebug("rightTop", "---muteTipViewManager--show--begin--");

        if(owner.muteFlagView == null)
            return;

        LogReporter.logDebug("rightTop", "---muteTipViewManager--show--IN--");

        owner.muteFlagView.setVisibility(View.VISIBLE);
    }
    @Override
    public void hide() {

        LogReporter.logDebug("rightTop", "---muteTipViewManager--hide--begin--");

        if(owner.muteFlagView == null)
            return;

        LogReporter.logDebug("rightTop", "---muteTipViewManager--hide--IN--");

        owner.muteFlagView.setVisibility(View.GONE);
    }
    @Override
    public Bundle getState() {
        return null;
    }
}
