/*
 * Shows a short tip in the right-top area, either a line of text or a source logo, and schedules
 * its hiding. The caller fills the state bundle first: dataType 100 with menuTipText, or 101 with
 * menuTipSource, as PlayOptionListener does for screen-size picks. Each shown tip starts a 3000
 * countdown that runs owner.menuTipHideListener; showing again while it runs cancels it and first
 * removes the old view from RightTopViewManager. Allowed only in fullscreen.
 */
package com.quadarix.i.player;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;

import com.quadarix.helper.CommonUtil;
import com.quadarix.helper.LogReporter;
import com.quadarix.model.CountdownTimer;
import com.quadarix.playcontrol.RightTopView;
import com.quadarix.playcontrol.RightTopViewManager;

class MenuTipViewManager implements RightTopView{
    final BaseViewManager owner;

    private Bundle data;
    
    private CountdownTimer timer;

    MenuTipViewManager(BaseViewManager _owner) {
        owner = _owner;
        data = new Bundle();
        timer = new CountdownTimer();
    }
    @Override
    public String getName() {
        return "menuTipViewManager";
    }
    @Override
    public boolean canShow() {
        return owner.fullscreen;
    }
    @Override
    public void show() {

        LogReporter.logDebug("rightTop", "---menuTipViewManager--show--begin--");

        // A running timer means an earlier tip is still up. That countdown is cancelled and
        // menuTipView is removed from the manager before the new tip is drawn.
        if(timer.isRunning()){
            timer.cancel();
            RightTopViewManager.getInstance().removeView(owner.menuTipView);
        }

        // A missing dataType reads as 0 and falls to the default branch, which draws nothing and
        // starts no countdown.
        switch(data.getInt("dataType")){
            case 100:
            {
                String text = data.getString("menuTipText");
                LogReporter.logDebug("rightTop", "---menuTipViewManager--type--text--" + text);

                if(owner.tipText != null && !TextUtils.isEmpty(text)){

                    LogReporter.logDebug("rightTop", "---menuTipTextView--show--In--");
                    owner.tipText.setText(text);
                    owner.tipText.setVisibility(View.VISIBLE);
                }
                
                // The countdown starts even when nothing was drawn because the text was empty or
                // tipText is missing.
                timer.start(3000, owner.menuTipHideListener);

            }
            break;
            case 101:
            {
                String source = data.getString("menuTipSource");                        LogReporter.logDebug("rightTop", "---menuTipViewManager--type--source--" + source);

                if(!TextUtils.isEmpty(source)){

                    // -1 means no icon exists for this source; then, or when tipLogo is missing,
                    // the source name is shown as text instead.
                    int id = CommonUtil.getSourceIconResId(source);

                    if(id != -1 && owner.tipLogo != null){

                        LogReporter.logDebug("rightTop", "---menuTipSrcLogoView--show--In--");
                        owner.tipLogo.setImageResource(id);
                        owner.tipLogo.setVisibility(View.VISIBLE);
                    }else if(owner.tipText != null){

                        LogReporter.logDebug("rightTop", "---menuTipTextView--show--In--");
                        owner.tipText.setText(source);
                        owner.tipText.setVisibility(View.VISIBLE);
                    }
                }
                timer.start(3000, owner.menuTipHideListener);
            }               
                                    
                break;
            default:
                LogReporter.logDebug("rightTop", "---menuTipViewManager--type--other--");
                break;
        }
    }
    @Override
    public void hide() {
        LogReporter.logDebug("rightTop", "---menuTipViewManager--hide--");

        if (owner.tipText != null) {
            owner.tipText.setVisibility(View.GONE);
        }

        if (owner.tipLogo != null) {
            owner.tipLogo.setVisibility(View.GONE);
        }
    }
    @Override
    public Bundle getState() {
        return data;
    }
}
