/*
 * Shows one date group as a column of three stacked program slots above a date label, and tracks
 * which slot has focus. The owning view fills it with setData and moves focus with setFocusAt,
 * using a 1-based row where 0 means no row. It reads back the focused row, the number of visible
 * slots and the program in the focused slot. Row 1 is the bottom slot and row 3 the top, so the
 * rows follow the order in which data items are bound.
 */
package com.quadarix.baseView.mycollect;

import android.content.Context;
import android.view.View;
import android.widget.AbsoluteLayout;

import com.quadarix.adapter.DateGroup;
import com.quadarix.helper.CommonUtil;
import com.quadarix.model.ProgramItem;

import java.util.ArrayList;

public class CollectGroupView extends AbsoluteLayout {
    private Context context;

    /**
     * The three slot views; index 0 is the lowest on screen.
     */
    private ArrayList itemViews = new ArrayList();

    /**
     * Program items of the bound group; currentIndex indexes into this list.
     */
    private ArrayList dataItems = new ArrayList();

    private int itemWidth = 238;

    private int itemHeight = 132;

    private int itemGapY = -2;

    /**
     * Zero-based slot of the last row given focus; it is kept when focus is cleared, so
     * getSelectMyCollectGroupItem still returns that slot's item.
     */
    private int currentIndex = 0;

    private TimeDateView timeDateView = null;

    private MyCollectItemView currentItemView;

    private AbsoluteLayout.LayoutParams itemLayoutParams;

    private String dateString;

    /**
     * The last edit mode set, reapplied to every slot whenever focus changes.
     */
    private boolean selected = false;

    public String getDateString() {
        return dateString;
    }

    public CollectGroupView(Context context) {
        super(context);
        this.context = context;
        initViews();
    }

    private void initViews() {
        for (int i = 0; i < 3; i++) {
            currentItemView = new MyCollectItemView(context);
            itemLayoutParams = new AbsoluteLayout.LayoutParams(0, 0, 0, 0);

            // Slot i sits at y = 130 * (3 - i), which is 390, 260 and 130 for i = 0, 1, 2, so the
            // first data item is drawn lowest.
            itemLayoutParams.y = (itemHeight + itemGapY) * (3 - i);
            itemLayoutParams.width = itemWidth;
            itemLayoutParams.height = itemHeight;
            currentItemView.setLayoutParams(itemLayoutParams);
            itemViews.add(currentItemView);
            addView(currentItemView);
        }
        // 时间日期view
        if (timeDateView == null) {
            timeDateView = new TimeDateView(context);
            itemLayoutParams = new AbsoluteLayout.LayoutParams(0, 0, 0, 0);

            // The label goes at y = 130 * 4 + 20 = 540, below the lowest slot, which ends at 390 +
            // 132 = 522.
            itemLayoutParams.y = (itemHeight + itemGapY) * 4 + 20;
            itemLayoutParams.width = 244;
            itemLayoutParams.height = 50;
            timeDateView.setLayoutParams(itemLayoutParams);
            addView(timeDateView);
        }
    }

    /**
     * 设置各项的编辑（删除）模式
     *
     * @param select
     */
    public void setEditMode(boolean select) {
        this.selected = select;
        for (int i = 0; i < itemViews.size(); i++) {

            ((MyCollectItemView) itemViews
                    .get(i)).setDeleteMode(select);
        }
    }

    /**
     * Clears focus from every slot. If hasFocus is true and the row is 1 or more, it focuses slot
     * row - 1 and remembers it; row 0 or hasFocus false leaves no slot focused.
     */
    public void setFocusAt(boolean hasFocus, int curr_index) {
        // 将原来的selected,focus全部设置为false
        for (int i = 0; i < itemViews.size(); i++) {
            if (((MyCollectItemView) itemViews.get(i)).getFocus()) {
                ((MyCollectItemView) itemViews.get(i)).setFocus(false);
            }
        }
        // 设置当前选中的
        if (hasFocus && curr_index > 0) {
            ((MyCollectItemView) itemViews.get(curr_index - 1))
                    .setFocus(true);

            currentIndex = curr_index - 1;
        }
        // Edit mode is pushed to all slots again after the focus change.
        setEditMode(this.selected);
    }

    public void setTimeDateActive(boolean active) {
        timeDateView.applyFocusStyle(active);
    }

    /**
     * Returns the 1-based row of the first focused slot, or 0 when no slot has focus.
     */
    public int getCurrentFocus() {
        int result = 0;
        for (int i = 0; i < itemViews.size(); i++) {
            if (((MyCollectItemView) itemViews.get(i)).getFocus()) {
                result = i + 1;
                break;
            }
        }
        return result;
    }

    public ProgramItem getSelectMyCollectGroupItem() {
        // Returns null when the remembered slot lies past the bound items, for example slot 2 of a
        // two-item group.
        return dataItems != null && currentIndex < dataItems.size() ? (ProgramItem) dataItems
                .get(currentIndex) : null;
    }

    public int getUsedCount() {
        int count = 0;
        // Checks from the top slot down, so the count is the highest visible row. With two items
        // bound, slot 2 is hidden and slot 1 visible, giving 2.
        if (((MyCollectItemView) itemViews.get(2))
                .getVisibility() == VISIBLE) {
            count = 3;
        } else if (((MyCollectItemView) itemViews.get(1))
                .getVisibility() == VISIBLE) {
            count = 2;
        } else if (((MyCollectItemView) itemViews.get(0))
                .getVisibility() == VISIBLE) {
            count = 1;
        }
        return count;
    }

    public void setData(DateGroup dateData) {
        if (dateData != null) {
            // dataItems now shares the group's own list.
            dataItems = dateData.getItems();
            // 隐藏所有item项
            for (int i = 0; i < itemViews.size(); i++) {
                ((MyCollectItemView) itemViews.get(i))
                        .bindItem(null);
                ((MyCollectItemView) itemViews.get(i))
                        .setVisibility(View.INVISIBLE);
            }
            // 显示有数据的item
            for (int i = 0; i < dateData.getItems().size(); i++) {
                ((MyCollectItemView) itemViews.get(i))
                        .bindItem((ProgramItem) dateData.getItems()
                                .get(i));
                ((MyCollectItemView) itemViews.get(i))
                        .setVisibility(View.VISIBLE);

            }

            // 时间日期设置
            timeDateView.setTimeDate(dateData.getTitle());
            // The title is kept for MyCollectView, which compares it with the focused group's date
            // to set the label highlight.
            dateString = dateData.getTitle();
        }

    }

    /**
     * Unlike the DateGroup overload, hidden slots keep their old binding, and the date label and
     * dateString stay unchanged.
     */
    public void setData(ArrayList items) {
        dataItems = items;
        // 隐藏所有item项
        for (int i = 0; i < itemViews.size(); i++) {

                ((MyCollectItemView) itemViews.get(i))
                        .setVisibility(View.INVISIBLE);


        }
        // 显示有数据的item
        for (int i = 0; i < items.size(); i++) {
            ((MyCollectItemView) itemViews.get(i))
                    .bindItem((ProgramItem) items.get(i));
            ((MyCollectItemView) itemViews.get(i))
                    .setVisibility(View.VISIBLE);

        }

    }

    public void setItemAlpha(float v) {
        for (int i = 0; i < itemViews.size(); i++) {
            // Fades only the three slots; the date label keeps its alpha.
            CommonUtil.setViewAlpha((View) itemViews.get(i), v);
        }
    }
}
