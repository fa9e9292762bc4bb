package com.quadarix.baseView.cloud;

import android.content.Context;
import android.widget.RelativeLayout;

import java.util.ArrayList;
import java.util.List;

/**
 * One row of the picture grid: a cell per entry given, 270 apart, one of them focused.
 */
public class PicRowLayout extends RelativeLayout {
    private static final int ITEM_SPACING = 270;
    private final List<AlbumItemView> items = new ArrayList<AlbumItemView>();
    private int usedCount = 0;
    private int focusIndex = 0;

    public PicRowLayout(Context context) {
        super(context);
    }

    /** Shows the entries in order, adding cells as needed and hiding the unused ones. */
    public void setData(List data) {
        usedCount = data == null ? 0 : data.size();
        while (items.size() < usedCount) {
            AlbumItemView item = new AlbumItemView(getContext());
            RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(ITEM_SPACING, -1);
            params.leftMargin = items.size() * ITEM_SPACING;
            addView(item, params);
            items.add(item);
        }
        for (int i = 0; i < items.size(); i++) {
            AlbumItemView item = items.get(i);
            item.setVisibility(i < usedCount ? VISIBLE : INVISIBLE);
            if (i < usedCount) {
                item.setData((com.baidu.a.d) data.get(i));
            }
        }
        if (focusIndex >= usedCount) {
            focusIndex = Math.max(0, usedCount - 1);
        }
    }

    public int getUsedCount() {
        return usedCount;
    }

    public int getCurrentFocus() {
        return focusIndex;
    }

    /** Moves the focus to cell index (kept inside the row); focus false clears it from the row. */
    public void setFocusIndex(boolean focus, int index) {
        if (usedCount == 0) {
            return;
        }
        if (focusIndex < items.size() && items.get(focusIndex).getFocus()) {
            items.get(focusIndex).setFocus(false);
        }
        focusIndex = Math.max(0, Math.min(index, usedCount - 1));
        if (focus) {
            items.get(focusIndex).setFocus(true);
        }
    }

    public com.baidu.a.d getFocusItemInfo() {
        return focusIndex < usedCount ? items.get(focusIndex).getItemData() : null;
    }
}
