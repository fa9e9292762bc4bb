/*
 * Shows or hides the owner's cycle-mode icon as one of the right-top views, and only allows it in
 * fullscreen with the controls visible. Its state bundle is written by PlayOptionListener, which
 * stores cycleMode before asking for this view to be shown. show reads that flag to choose between
 * the repeat and list icon files. hide only needs the icon view, not the flag.
 */
package com.quadarix.i.player;

import android.os.Bundle;
import android.view.View;

import com.quadarix.helper.CommonUtil;
import com.quadarix.helper.LogReporter;
import com.quadarix.playcontrol.RightTopView;

class CycleModeViewManager implements RightTopView {
    final BaseViewManager owner;

    private Bundle data;

    CycleModeViewManager(BaseViewManager _owner) {
        owner = _owner;
        data = new Bundle();
    }
    @Override
    public String getName() {
        return "cycleModeViewManager";
    }
    @Override
    public boolean canShow() {
        return owner.fullscreen && owner.controlsVisible;
    }
    @Override
    public void show() {

        LogReporter.logDebug("rightTop", "---cycleModeViewManager--show--begin--");

        // A missing cycleMode key reads as false, so the playlist icon is used until a cycle
        // option is picked.
        Boolean cycle = data.getBoolean("cycleMode");
        if(owner.cycleModeIcon == null || cycle == null){
            return;
        }

        String name = "";
        if(cycle){
            name = "icon_playcycle";
        }else{
            name = "icon_playlist";
        }

        CommonUtil.getInstance().setViewBackgroundFromFile(owner.cycleModeIcon, 
                name, 2);
        owner.cycleModeIcon.setVisibility(View.VISIBLE);

    }
    @Override
    public void hide() {

        LogReporter.logDebug("rightTop", "---cycleModeViewManager--hide--begin--");

        if(owner.cycleModeIcon == null)
            return;

        LogReporter.logDebug("rightTop", "---cycleModeViewManager--hide--IN--");

        owner.cycleModeIcon.setVisibility(View.GONE);
    }
    @Override
    public Bundle getState() {
        return data;
    }

}
