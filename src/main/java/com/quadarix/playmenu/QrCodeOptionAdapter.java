/*
 * A list controller that shows QrCodeOption's label as its row. The row count comes from
 * getCount() at construction, so there is one row. It places the focus frame the same way as the
 * player list, and each row view is a QrItemView scaled by ViewScaler.
 */
package com.quadarix.playmenu;

import android.widget.AbsoluteLayout;

import com.quadarix.baseCtrl.support.LayoutConfig;
import com.quadarix.baseCtrl.support.ListItem;
import com.quadarix.baseView.PlayMenuView;
import com.quadarix.helper.ViewScaler;

public class QrCodeOptionAdapter extends ListMenuController {
    private QrCodeOption option;

    public QrCodeOptionAdapter(PlayMenuView parent, LayoutConfig config,
                               MenuOptionItem optionItem) {
        // This evaluates to a single row, and later changes to getCount() have no effect on this
        // controller.
        super(config, optionItem.data.getCount(), optionItem, parent);
        // optionItem.data must be a QrCodeOption, or this cast throws ClassCastException.
        option = (QrCodeOption) optionItem.data;
    }

    @Override
    public void bindItem(ListItem convertView, int index) {
        // Every row shows the same label whatever the index, and it is null if setText was never
        // called.
        convertView.setData(option.getText());
    }

    @Override
    public void moveItem(ListItem lastItem, ListItem curItem,
                         int categoryIndex, int itemIndex) {
        // The base call runs first so that currentIndex points at the new row before the focus
        // frame is placed.
        super.moveItem(lastItem, curItem, categoryIndex, itemIndex);

        AbsoluteLayout.LayoutParams params = (AbsoluteLayout.LayoutParams) focusView
                .getLayoutParams();
        // Same focus offset as PlayerOptionAdapter, scaled 342 below the row plus the scroll offset.
        params.y = scroller.getItemParams(currentIndex).y + layoutState.scrollLimit
                + ViewScaler.scaleWidth(342);
        focusView.setLayoutParams(params);
    }

    @Override
    public ListItem obtainItem() {
        QrItemView v = new QrItemView(context);
        // The row is scaled before it is returned, so it matches the scaled focus offset.
        ViewScaler.getInstance(context).scaleView(v);
        return v;
    }
}
