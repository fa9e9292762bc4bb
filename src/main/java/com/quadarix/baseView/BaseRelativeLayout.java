/*
 * A RelativeLayout that adds nothing beyond a context-only constructor.
 */
package com.quadarix.baseView;

import android.content.Context;
import android.widget.RelativeLayout;

class BaseRelativeLayout extends RelativeLayout {

    public BaseRelativeLayout(Context context) {
        super(context);
    }

}
