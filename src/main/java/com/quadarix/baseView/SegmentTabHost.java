package com.quadarix.baseView;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.TabHost;

/**
 * A tab host whose tab segments are laid out at their final size, so ViewScaler scales the host
 * but leaves its children alone.
 */
public class SegmentTabHost extends TabHost {

    public SegmentTabHost(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

}
