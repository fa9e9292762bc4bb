package com.quadarix.playmenu;

import android.widget.AbsoluteLayout;

import com.quadarix.baseCtrl.support.LayoutConfig;
import com.quadarix.baseCtrl.support.ListItem;
import com.quadarix.baseView.PlayMenuView;
import com.quadarix.helper.ViewScaler;

/**
 * 字幕列表: one text row per label of the SubtitleMenu the menu item carries.
 */
public class SubtitleMenuAdapter extends ListMenuController {

	private SubtitleMenu option;

	public SubtitleMenuAdapter(PlayMenuView root, LayoutConfig layout, MenuOptionItem data) {
		super(layout, data.data.getCount(), data, root);
		this.option = (SubtitleMenu) data.data;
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
