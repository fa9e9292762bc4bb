/*
 * A container view that inflates the syncing-data layout into itself. Each of the three standard
 * view constructors runs the same inflation, so the view can be created in code or from XML.
 */
package com.quadarix.baseView.account;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.widget.AbsoluteLayout;

import com.dralavan.moa.R;

public class SynchingDataView extends AbsoluteLayout {

    public SynchingDataView(Context context) {
        super(context);
        initView(context);
    }

    public SynchingDataView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initView(context);
    }

    public SynchingDataView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        initView(context);
    }

    private void initView(Context context) {
        // Uses the constructor's context and attaches the inflated layout as children of this
        // view.
        LayoutInflater.from(context).inflate(R.layout.view_synchingdata, this);
    }

}
