/*
 * A two-choice menu entry that picks the video player. Index 0 and index 1 map to kind 16 and kind
 * 32, and updateSubText turns the kind back into the label shown beside the fixed title.
 * onData(Map) registers one ListenerData per choice under its display name. onData(boolean,
 * Object) forwards a chosen value to PlayMenuView.notifyOption. Unlike the cycle entry, it also
 * shows an arrow icon.
 */
package com.quadarix.playmenu;

import com.quadarix.baseCtrl.support.ListenerData;
import com.quadarix.baseView.PlayMenuView;
import com.dralavan.moa.R;

import java.util.Map;

/**
 * 视频播放器切换条目项
 */
public class PlayerOption extends MenuItemData {
    @Override
    protected void updateIconRes() {
        iconRes = 0;
        switch (getFocusState()) {
            case STATE_OPTION_DEFAULT:
                iconRes = R.drawable.decode_n;
                break;
            case STATE_OPTION_FOCUSED:
            case STATE_PANEL_DEFAULT:
            case STATE_PANEL_SELECTED:
                iconRes = R.drawable.decode_f;
                break;
        }
    }

    /**
     * Only 0 and 1 have names, and any other index returns an empty string.
     */
    public String getItemName(int index) {
        if (index == 0) {
            return "系统播放器";
        } else if (1 == index) {
            return "第三方播放器";
        }

        return "";
    }

    @Override
    protected void updateTextValues() {
        text = "播放器";
    }

    @Override
    protected void updateSubText() {
        subText = null;
        // 16: 系统播放器, 32: 第三方播放器
        switch (getKind()) {
            case 16:
                subText = "系统播放器";
                break;
            case 32:
                subText = "第三方播放器";
                break;
        }
    }

    @Override
    protected void resetExtra() {
        extraIconRes = 0;
    }

    @Override
    protected void updateArrow() {
        // The arrow uses the same state split as the icon, normal only in the plain option state.
        moreIconRes = 0;
        switch (getFocusState()) {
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
    public int getCount() {
        // Matches getItemName and setSelectedIndex, which handle exactly indices 0 and 1.
        return 2;
    }

    @Override
    public MenuItemData setSelectedIndex(int index) {
        // An index outside 0..1 leaves the kind unchanged but still refreshes.
        if (index == 0) {
            setKind(16);
        } else if (1 == index) {
            setKind(32);
        }
        refresh();
        return this;
    }

    @Override
    public void onData(Object data) {

    }

    @Override
    public void onData(boolean isNetwork, Object data) {
        // data must be an Integer; a null or another type throws here. The boolean is ignored.
        PlayMenuView.notifyOption(MenuOption.OPTION_PLAYER, (Integer) data, true);
    }

    @Override
    public void onData(Map map) {
        // Each choice is keyed by its display name, so the map gets two entries: name 0 paired
        // with index 0, and name 1 paired with index 1.
        final int count = getCount();
        for (int i = 0; i < count; i++) {
            map.put(getItemName(i), new ListenerData(this, i));
        }
    }
}
