/*
 * A settings-menu entry whose label and icon follow getVariant(): value 4 and value 8 each have a
 * text and an icon pair, and any other value leaves the icon at 0 and the text null. The icon also
 * depends on getFocusState(): the plain option state gets the normal drawable and the three other
 * listed states get the focus drawable. It has no sub-items, so setSelectedIndex ignores its index
 * and only calls refresh(). All three onData callbacks are empty.
 */
package com.quadarix.playmenu;

import com.dralavan.moa.R;

import java.util.Map;

public class CycleModeOption extends MenuItemData {

    @Override
    public int getCount() {
        return 0;
    }

    @Override
    public MenuItemData setSelectedIndex(int index) {
        // The index is ignored because this entry's state comes only from getVariant().
        refresh();
        return this;
    }

    /**
     * 根据条目状态设置条目icon
     */
    @Override
    protected void updateIconRes() {
        // Reset first so an unhandled variant or focus state leaves no icon.
        iconRes = 0;
        // 4: 单曲循环, 8: 取消单曲循环
        switch (getVariant()) {
            case 4:
                switch (getFocusState()) {
                    case STATE_OPTION_DEFAULT:
                        iconRes = R.drawable.single_cycle_normal;
                        break;
                    // For example, variant 4 with the panel open falls here and uses
                    // single_cycle_focus.
                    case STATE_OPTION_FOCUSED:
                    case STATE_PANEL_DEFAULT:
                    case STATE_PANEL_SELECTED:
                        iconRes = R.drawable.single_cycle_focus;
                        break;
                }
                break;
            case 8:
                switch (getFocusState()) {
                    case STATE_OPTION_DEFAULT:
                        iconRes = R.drawable.list_cycle_normal;
                        break;
                    case STATE_OPTION_FOCUSED:
                    case STATE_PANEL_DEFAULT:
                    case STATE_PANEL_SELECTED:
                        iconRes = R.drawable.list_cycle_focus;
                        break;
                }
                break;
        }

    }

    @Override
    protected void updateTextValues() {
        // Any variant other than 4 or 8 leaves the text null.
        text = null;
        switch (getVariant()) {
            case 4:
                text = "单曲循环";
                break;
            case 8:
                text = "取消单曲循环";
                break;
        }
    }

    @Override
    protected void updateSubText() {
        subText = null;
    }

    @Override
    protected void resetExtra() {
        extraIconRes = 0;
    }

    @Override
    protected void updateArrow() {
        moreIconRes = 0;
    }

    /**
     * The three data callbacks are empty, so data sent to this entry is dropped.
     */
    @Override
    public void onData(Object data) {

    }

    @Override
    public void onData(boolean isNetwork, Object data) {

    }

    @Override
    public void onData(Map map) {

    }
}
