/*
 * Builds the play-mode sub-menu list: the constructor passes the option's count to the base list
 * and keeps the PlayModeOption, bindItem labels each row through getOptionLabel, obtainItem
 * creates scaled SourceItemView rows, and moveItem re-pins the focus view after each move.
 */
package com.quadarix.playmenu;

import android.widget.AbsoluteLayout;

import com.quadarix.baseCtrl.support.LayoutConfig;
import com.quadarix.baseCtrl.support.ListItem;
import com.quadarix.baseView.PlayMenuView;
import com.quadarix.helper.ViewScaler;

/**
 * 2级菜单适配器
 * 
 */
public class PlayModeMenuAdapter extends ListMenuController {

	private PlayModeOption option;

	public PlayModeMenuAdapter(PlayMenuView root, LayoutConfig layout,
			MenuOptionItem data) {
		super(layout, data.data.getCount(), data, root);
		this.option = (PlayModeOption) data.data;
	}

	@Override
	public ListItem obtainItem() {
		SourceItemView view = new SourceItemView(context);
		ViewScaler.getInstance(context).scaleView(view);
		return view;
	}

	@Override
	public void bindItem(ListItem item, int index) {
		item.setData(option.getOptionLabel(index));
	}

	@Override
	public void moveItem(ListItem item, ListItem original, int from, int to) {
		super.moveItem(item, original, from, to);
		// 固定选项的竖向坐标
		AbsoluteLayout.LayoutParams p = (AbsoluteLayout.LayoutParams) focusView.getLayoutParams();
		// The focus y is the current item's y plus the scroll limit plus a scaled 196, keeping it
		// level with the selected row.
		p.y = scroller.getItemParams(currentIndex).y + layoutState.scrollLimit
				+ ViewScaler.scaleWidth(196);
		focusView.setLayoutParams(p);
	}

}
