/*
 * Turns a selection in the play menu into calls on the owner's playCallback, chosen by MenuOption
 * and value, plus tip and cycle-mode updates on the right-top views and changes to the collected
 * flag. Nothing happens while playCallback is null, not even closing the menu. When close is true,
 * after the option itself is handled, the menu is hidden, the shade removed and the callback told
 * of the visibility change and of state 6.
 */
package com.quadarix.i.player;

import android.view.View;

import com.quadarix.app.NavController;
import com.quadarix.baseView.OnItemSelectedListener;
import com.quadarix.baseView.PlayMenuView;
import com.quadarix.helper.AppSettings;
import com.quadarix.playmenu.MenuOption;
import com.dralavan.moa.R;

class PlayOptionListener implements OnItemSelectedListener {
    final BaseViewManager owner;

    PlayOptionListener(BaseViewManager _owner) {
        owner = _owner;
    }

    @Override
    public void onItemSelected(
            MenuOption option,
            int value,
            boolean close,
            String text) {
        
        if (owner.playCallback == null) {
            return;
        }
        
        switch(option) {
        case OPTION_PLAYER:
            owner.playCallback.onError(value);
            break;
        case OPTION_SOURCE:
            owner.playCallback.onBuffering(value);
            break;
            
        // Value 0 reports state 8 and any other value state 7; the same test stores cycleMode as
        // false or true.
        case OPTION_CYCLE:
            if(value == 0)
                owner.playCallback.onStateChanged(8);
            else
                owner.playCallback.onStateChanged(7);
            
            // The flag is written into cycleModeView's state before setPlayEvent, so that view
            // reads the new mode when it is shown.
            owner.cycleModeView.getState().putBoolean("cycleMode", value != 0);
            owner.setPlayEvent(owner.cycleModeView, true);
            
            break;                          
        case OPTION_SCREEN:
            owner.playCallback.onSizeChanged(value);
            // Screen values below 4 also show their aspect name as a text tip (dataType 100)
            // through menuTipView.
            if (owner.menuView != null && value < 4) {
                owner.menuTipView.getState().putInt("dataType", 100);
                owner.menuTipView.getState().putString("menuTipText", PlayMenuView.getAspectName(value));
                owner.setPlayEvent(owner.menuTipView, true);                                      
            }               
            break;
        case OPTION_SHARP:
            owner.playCallback.onComplete(value);
            break;
        case OPTION_COLLECT:
            // The collect option's value picks the reaction and its index picks the side: index 4
            // gives setCollected(true), the add tip or states 4 and 9, index 8 gives false, the
            // delete tip or states 5 and 10, and any other index does nothing. For example value
            // 80 at index 4 shows the add-success tip and reports state 4.
            switch (owner.menuView.getOptionValue(MenuOption.OPTION_COLLECT)) {
            case 16:
                if (4 == owner.menuView.getOptionIndex(MenuOption.OPTION_COLLECT)) {
                    owner.setCollected(true);
                } else if (8 == owner.menuView.getOptionIndex(MenuOption.OPTION_COLLECT)) {
                    owner.setCollected(false);
                }
                break;
            case 80:
                if (4 == owner.menuView.getOptionIndex(MenuOption.OPTION_COLLECT)) {
                    owner.showTips(NavController.getStringRes(R.string.play_control_add_success));
                    owner.playCallback.onStateChanged(4);
                } else if (8 == owner.menuView.getOptionIndex(MenuOption.OPTION_COLLECT)){
                    owner.showTips(NavController.getStringRes(R.string.play_control_del_success));
                    owner.playCallback.onStateChanged(5);
                }
                break;
            case 64:
                if (4 == owner.menuView.getOptionIndex(MenuOption.OPTION_COLLECT)) {
                    owner.playCallback.onStateChanged(9);
                } else if (8 == owner.menuView.getOptionIndex(MenuOption.OPTION_COLLECT)){
                    owner.playCallback.onStateChanged(10);
                }
                break;
            case 48:
                if (4 == owner.menuView.getOptionIndex(MenuOption.OPTION_COLLECT)) {
                    owner.setCollected(true);
                } else if (8 == owner.menuView.getOptionIndex(MenuOption.OPTION_COLLECT)){
                    owner.setCollected(false);
                }
                break;
            default:
                break;
            }

            break;          
        // The value is saved as the Danmu switch before state 3 is reported;
        // DanmuViewManager.findViews makes the Danmu view visible when it reads 0.
        case OPTION_BARRAGE:
            AppSettings.getInstance().setDanmuSwitch(value);
            owner.playCallback.onStateChanged(3);
            break;                      
        default:
        }
        
        if (close) {
            owner.menuView.setVisibility(View.GONE);
            owner.setShadeVisible(false);
            owner.playCallback.onVisibilityChanged(true);
            owner.playCallback.onStateChanged(6);

        }
    }
}
