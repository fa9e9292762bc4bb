/*
 * A one-row menu entry with a fixed title and a label held in a field. The label is set from
 * outside through setText and is read back by getText for the sub-list row. The entry declares
 * multiple items, maps indices one to one and reports that it cannot be selected. Selecting only
 * calls refresh(), and the data callbacks are empty.
 */
package com.quadarix.playmenu;

import com.dralavan.moa.R;

import java.util.Map;

public class QrCodeOption extends MenuItemData {
    /**
     * Stays null until setText is called, so an early bind shows null.
     */
    private String label;

    @Override
    public boolean hasMultipleItems() {
        // Returns true even though getCount() is 1.
        return true;
    }

    @Override
    public int getCount() {
        return 1;
    }

    @Override
    public int mapIndex(int index) {
        // An identity mapping, so row position 0 is item 0.
        return index;
    }

    @Override
    public boolean canSelect() {
        return false;
    }

    /**
     * Returns this so the call can be chained.
     */
    public MenuItemData setText(String label) {
        this.label = label;
        return this;
    }

    @Override
    public MenuItemData setSelectedIndex(int index) {
        // The index is ignored because there is only one row and it cannot be selected.
        refresh();
        return this;
    }

    /**
     * 根据条目状态设置条目icon
     */
    @Override
    protected void updateIconRes() {
        iconRes = 0;
        switch (getFocusState()) {
            case STATE_OPTION_DEFAULT:
                iconRes = R.drawable.menu_code_unfocus;
                break;
            case STATE_OPTION_FOCUSED:
            case STATE_PANEL_DEFAULT:
            case STATE_PANEL_SELECTED:
                iconRes = R.drawable.menu_code_focus;
                break;
        }
    }

    @Override
    protected void updateTextValues() {
        // The title is fixed, and the label set by setText appears only through getText.
        text = "弹幕二维码";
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

    @Override
    public void onData(Object data) {

    }

    @Override
    public void onData(boolean isNetwork, Object data) {

    }

    @Override
    public void onData(Map map) {

    }

    public String getText() {
        return label;
    }
}
