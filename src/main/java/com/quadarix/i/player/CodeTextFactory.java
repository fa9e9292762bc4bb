package com.quadarix.i.player;

import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.widget.TextView;
import android.widget.ViewSwitcher;

import com.quadarix.helper.ViewScaler;

/**
 * Builds each switcher child with scaled 20 px text, centred, and a black
 * shadow offset by 3 px.
 */
class CodeTextFactory implements ViewSwitcher.ViewFactory {
    final DanmuViewManager owner;

    CodeTextFactory(DanmuViewManager _owner) {
        owner = _owner;
    }
    @Override
    public View makeView() {
        TextView t = new TextView(owner.context);
        t.setTextSize(TypedValue.COMPLEX_UNIT_PX, ViewScaler.scaleUniform(20));
        t.setGravity(Gravity.CENTER);
        t.setShadowLayer(2.5f, 3f, 3f, 0xff000000);
        return t;
    }

}
