/*
 * List item that supplies its own AbsoluteLayout params, which ArrayScrollController reads per
 * index.
 */
package com.quadarix.baseCtrl.support;

import android.widget.AbsoluteLayout;

public interface LayoutItem extends ListItem {
	public AbsoluteLayout.LayoutParams getItemLayoutParams();
}
