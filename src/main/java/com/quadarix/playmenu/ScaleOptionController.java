/*
 * Backs the play menu's scale option. The icon and arrow follow the focus state, and the sub-label
 * follows a kind code. The four list positions map one-to-one to kinds 16, 32, 48 and 64. Picking
 * an entry sends its position to PlayMenuView.notifyOption as an OPTION_SCREEN change.
 */
package com.quadarix.playmenu;

import com.quadarix.baseCtrl.support.ListenerData;
import com.quadarix.baseView.PlayMenuView;
import com.dralavan.moa.R;

import java.util.Map;

public class ScaleOptionController extends MenuItemData {

    @Override
    protected void updateIconRes() {
        // Reset first, so a focus state not listed below leaves no icon.
        iconRes = 0;
        switch (getFocusState()){
            case STATE_OPTION_DEFAULT:
                iconRes = R.drawable.scale_n;
                break;
            case STATE_OPTION_FOCUSED:
            case STATE_PANEL_DEFAULT:
            case STATE_PANEL_SELECTED:
                iconRes = R.drawable.scale_f;
                break;
        }
    }

    @Override
    protected void updateTextValues() {
        text = "\ud654\uba74\ube44\uc728";
    }

    @Override
    protected void updateSubText() {
        subText = null;
        // Kinds other than these four, including the 0 set for an out-of-range index, leave
        // subText null. Example: setSelectedIndex(2) sets kind 48, giving the label "16:9".
        switch (getKind()){
            case 16:
                subText = "\uc6d0\ubcf8\ube44\uc728";
                break;
            case 32:
                subText = "\uc640\uc774\ub4dc";
                break;
            case 48:
                subText = "16:9";
                break;
            case 64:
                subText = "4:3";
                break;
        }
    }

    @Override
    protected void resetExtra() {
        extraIconRes = 0;
    }

    @Override
    protected void updateArrow() {
        // Reset first, so an unlisted focus state shows no arrow.
        moreIconRes = 0;
        switch (getFocusState()){
            case STATE_OPTION_DEFAULT:
                moreIconRes = R.drawable.arrow_n;
                break;
            case STATE_OPTION_FOCUSED:
            case STATE_PANEL_DEFAULT:
            case STATE_PANEL_SELECTED:
                moreIconRes = R.drawable.arrow_f;
                break;
        }

    }

    @Override
    public void onData(Map map) {
        int count = getCount();
        for(int i = 0; i < count; i ++){
            // Each name is keyed to a ListenerData holding this controller and the position.
            map.put(PlayMenuView.getAspectName(i), new ListenerData(this, i));
        }
    }

    @Override
    public void onData(Object data) {

    }

    @Override
    public void onData(boolean is3D, Object data) {
        // data must be an Integer position or the cast throws; is3D is not read.
        PlayMenuView.notifyOption(MenuOption.OPTION_SCREEN, (Integer)data, true);
    }

    @Override
    public int getCount() {
        return 4;
    }

    @Override
    public MenuItemData setSelectedIndex(int index) {
        // Positions 0 to 3 step the kind by 16 from 16, and any other index gives kind 0;
        // refresh() runs only after the kind is set.
        switch (index){
            case 0:
                setKind(16);
                break;
            case 1:
                setKind(32);
                break;
            case 2:
                setKind(48);
                break;
            case 3:
                setKind(64);
                break;
            default:
                setKind(0);
                break;
        }

        refresh();
        return this;
    }

}
