/*
 * A RelativeLayout subclass with only the constructor that takes a Context, for creating it from
 * code.
 */
package com.quadarix.baseCtrl;

import android.content.Context;
import android.widget.RelativeLayout;

class BaseRelativeLayout extends RelativeLayout {

	public BaseRelativeLayout(Context context)
	{
		super(context);
	}
}
