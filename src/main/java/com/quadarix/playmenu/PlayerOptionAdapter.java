/*
 * A list controller that shows PlayerOption's choices as rows. The row count is read from
 * getCount() once, at construction. Each row is bound to getItemName(index), and each row view is
 * a PlayerItemView scaled by ViewScaler. After each move it shifts the focus frame to the current
 * row.
 */
package com.quadarix.playmenu;

import android.widget.AbsoluteLayout;

import com.quadarix.baseCtrl.support.LayoutConfig;
import com.quadarix.baseCtrl.support.ListItem;
import com.quadarix.baseView.PlayMenuView;
import com.quadarix.helper.ViewScaler;

public class PlayerOptionAdapter extends ListMenuController {
    private PlayerOption option;

    public PlayerOptionAdapter(PlayMenuView parent, LayoutConfig config,
                               MenuOptionItem optionItem) {
        // The row count is fixed at build time, so it is 2 rows for PlayerOption.
        super(config, optionItem.data.getCount(), optionItem, parent);
        // optionItem.data must be a PlayerOption, or this cast throws ClassCastException.
        option = (PlayerOption) optionItem.data;
    }

    @Override
    public void bindItem(ListItem convertView, int index) {
        // The list position is used directly as the choice index.
        convertView.setData(option.getItemName(index));
    }

    @Override
    public void moveItem(ListItem lastItem, ListItem curItem,
                         int categoryIndex, int itemIndex) {
        super.moveItem(lastItem, curItem, categoryIndex, itemIndex);

        // Runs after super.moveItem so the focus frame follows the new current row: row y +
        // the scroll offset + scaled 342. For example, y 0 and offset 20 at scale 1 give 362.
        AbsoluteLayout.LayoutParams params = (AbsoluteLayout.LayoutParams) focusView
                .getLayoutParams();
        params.y = scroller.getItemParams(currentIndex).y + layoutState.scrollLimit
                + ViewScaler.scaleWidth(342);
        focusView.setLayoutParams(params);
    }

    @Override
    public ListItem obtainItem() {
        PlayerItemView v = new PlayerItemView(context);
        // Rows are scaled by ViewScaler, the same helper moveItem uses to scale the focus offset.
        ViewScaler.getInstance(context).scaleView(v);
        return v;
    }
}
