/*
 * Supplies the rows of one list in the right-hand play menu panel. Each row is a scaled
 * SourceItemView labelled by PlayMenuView.getAspectName for its position. Every move re-aligns the
 * focus image's y with the current item. PlayMenuRightController.showScreenPanel builds it with a
 * LayoutConfig already scaled to pixels.
 */
package com.quadarix.playmenu;

import android.widget.AbsoluteLayout;

import com.quadarix.baseCtrl.support.ListItem;
import com.quadarix.baseCtrl.support.LayoutConfig;
import com.quadarix.baseView.PlayMenuView;
import com.quadarix.helper.ViewScaler;

public class PlayMenuListAdapter extends ListMenuController {

    public PlayMenuListAdapter(PlayMenuView menuView, LayoutConfig layLayoutConfig, MenuOptionItem data) {
        // The literal 4 goes to ListMenuController unchanged; it equals the count
        // ScaleOptionController.getCount returns.
        super(layLayoutConfig, 4, data, menuView);
    }


    @Override
    public void bindItem(ListItem view, int position){
        // The position alone picks the label, so rows show the names that
        // ScaleOptionController.onData uses as map keys, in the same order.
        view.setData(PlayMenuView.getAspectName(position));
    }

    @Override
    public void moveItem(ListItem from, ListItem to, int oldOffset, int newOffset){
        // The base move runs first, so currentIndex and scroller are read after that call has run.
        super.moveItem(from, to, oldOffset, newOffset);
        AbsoluteLayout.LayoutParams layoutParams = (AbsoluteLayout.LayoutParams)focusView.getLayoutParams();
        // Places the focus image at the current item's y, plus the scroll offset, plus
        // 196 design units scaled to pixels.
        layoutParams.y = scroller.getItemParams(currentIndex).y + layoutState.scrollLimit
                + ViewScaler.scaleUniform(196);
        focusView.setLayoutParams(layoutParams);
    }

    @Override
    public ListItem obtainItem(){
        SourceItemView ret = new SourceItemView(context);
        // Each new row is scaled once, when created, before the list receives it.
        ViewScaler.getInstance(context).scaleView(ret);
        return ret;
    }
}
