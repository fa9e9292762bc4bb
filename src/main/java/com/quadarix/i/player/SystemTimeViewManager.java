/*
 * Shows or hides owner.timeView as a right-top view. canShow needs only fullscreen, unlike the
 * mute and cycle-mode views, which also need visible controls. show and hide only log when
 * timeView is null, and getState returns null because this view takes no data.
 */
package com.quadarix.i.player;

import android.os.Bundle;
import android.view.View;

import com.quadarix.helper.LogReporter;
import com.quadarix.playcontrol.RightTopView;

class SystemTimeViewManager implements RightTopView {
    final BaseViewManager owner;

    SystemTimeViewManager(BaseViewManager _owner) {
        owner = _owner;
    }
    @Override
    public String getName() {
        return "systemTimeViewManager";
    }
    @Override
    public boolean canShow() {
        return owner.fullscreen;
    }
    @Override
    public void show() {

        LogReporter.logDebug("rightTop", "---systemTimeViewManager--show--begin--");

        if(owner.timeView == null)
            return;

        LogReporter.logDebug("rightTop", "---systemTimeViewManager--show--IN--");

        owner.timeView.setVisibility(View.VISIBLE);
    }
    @Override
    public void hide() {

        LogReporter.logDebug("rightTop", "---systemTimeViewManager--hide--begin--");

        if(owner.timeView == null)
            return;

        LogReporter.logDebug("rightTop", "---systemTimeViewManager--hide--IN--");

        owner.timeView.setVisibility(View.GONE);
    }
    @Override
    public Bundle getState() {
        return null;
    }
}
