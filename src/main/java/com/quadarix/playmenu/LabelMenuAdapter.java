package com.quadarix.playmenu;

import android.widget.AbsoluteLayout;

import com.quadarix.baseCtrl.support.LayoutConfig;
import com.quadarix.baseCtrl.support.ListItem;
import com.quadarix.baseView.PlayMenuView;
import com.quadarix.helper.ViewScaler;

/**
 * One text row per label of the ListMenuData the menu item carries.
 */
class LabelMenuAdapter extends ListMenuController {

	private ListMenuData option;

	LabelMenuAdapter(PlayMenuView root, LayoutConfig layout, MenuOptionItem data) {
		super(layout, data.data.getCount(), data, root);
		this.option = (ListMenuData) data.data;
	}

	@Override
	public ListItem obtainItem() {
		SourceItemView view = new SourceItemView(context);
		ViewScaler.getInstance(context).scaleView(view);
		return view;
	}

	@Override
	public void bindItem(ListItem item, int index) {
		item.setData(option.getLabel(index));
	}

	@Override
	public void moveItem(ListItem item, ListItem original, int from, int to) {
		super.moveItem(item, original, from, to);
		AbsoluteLayout.LayoutParams p = (AbsoluteLayout.LayoutParams) focusView.getLayoutParams();
		p.y = scroller.getItemParams(currentIndex).y + layoutState.scrollLimit
				+ ViewScaler.scaleWidth(196);
		focusView.setLayoutParams(p);
	}
}
