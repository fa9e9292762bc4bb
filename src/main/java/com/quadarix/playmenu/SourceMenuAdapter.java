package com.quadarix.playmenu;

import android.widget.AbsoluteLayout;

import com.quadarix.baseCtrl.support.LayoutConfig;
import com.quadarix.baseCtrl.support.ListItem;
import com.quadarix.baseView.PlayMenuView;
import com.quadarix.helper.ViewScaler;

/**
 * Sub-menu list for the option carried in a MenuOptionItem whose data is a list menu (source,
 * quality or subtitle); each row shows that menu's label at the row index.
 */
public class SourceMenuAdapter extends ListMenuController {

	private ListMenuData option;

	public SourceMenuAdapter(PlayMenuView root, LayoutConfig layout,
			MenuOptionItem data) {
		// The row count is read once here from the option's getCount().
		super(layout, data.data.getCount(), data, root);
		// Throws ClassCastException unless data.data is a ListMenuData.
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
		// 固定选项的竖向坐标
		AbsoluteLayout.LayoutParams p = (AbsoluteLayout.LayoutParams) focusView.getLayoutParams();
		// Runs after super.moveItem so this y replaces the one the base class set: current item's
		// y plus layout offset plus scaled 196.
		p.y = scroller.getItemParams(currentIndex).y + layoutState.scrollLimit
				+ ViewScaler.scaleWidth(196);
		focusView.setLayoutParams(p);
	}
}
