/*
 * Shows a scrolling driver ranking whose F1DriverRankView rows are moved by a
 * LinearScrollController, plus a separate marker view whose height follows the scroll position.
 * Each move shifts the row container to its new offset and re-places the marker with
 * computeMarkerY, animating both over 300 ms. onDeactivate switches the marker's drawable with
 * focus. Rows carry no focus state, and only up and down are handled.
 */
package com.quadarix.baseCtrl.sport;

import android.content.Context;
import android.view.KeyEvent;
import android.view.View;
import android.view.animation.TranslateAnimation;
import android.widget.AbsoluteLayout;

import com.quadarix.baseCtrl.support.AbstractViewportListener;
import com.quadarix.baseCtrl.support.LayoutConfig;
import com.quadarix.baseCtrl.support.LinearScrollController;
import com.quadarix.baseCtrl.support.ListItem;
import com.quadarix.helper.ViewScaler;
import com.dralavan.moa.R;

import java.util.List;

public class F1DriverRankList extends AbstractViewportListener {
    private List items;
    /**
     * Scroll marker, created in onActivate, so moveItem needs activation first.
     */
    private View marker;

    public F1DriverRankList(Context context, LayoutConfig layoutConfig, List items){
        super(context, layoutConfig, items.size());
        this.items = items;
        this.scroller = new LinearScrollController(this);
    }

    /**
     * Gives the marker the same share of the track viewportHeight - titleHeight as -scrollLimit
     * has of the scrollable range edgeOffset - viewportHeight.
     */
    private int computeMarkerY(){
        // Multiplying before dividing keeps the integer precision. For example, with scrollLimit
        // -200, viewportHeight 500, titleHeight 60 and edgeOffset 900, the result is 200 × 440 / 400 =
        // 220. edgeOffset must differ from viewportHeight, or this divides by zero.
        return (- layoutState.scrollLimit) * (layoutState.viewportHeight - F1DriverRankSizes.titleHeight) / (layoutState.edgeOffset - layoutState.viewportHeight);
    }

    /**
     * Keeps the current scrollLimit and only resets the scroller to the given row.
     */
    @Override
    public void removeItemAt(int index) {
        scroller.resetTo(layoutState.scrollLimit, index);
    }

    @Override
    public void setItemPosition(int offset, int index) {
        layoutState.scrollLimit = offset;
        scroller.resetTo(layoutState.scrollLimit, index);
    }

    @Override
    public void bindItem(ListItem view, int fetchIndex) {
        view.setData(items.get(fetchIndex));
    }

    @Override
    public void updateItem(ListItem view, int viewIndex, boolean reset) {
        // Rows hold no state; F1DriverRankView.setState ignores the value.
        view.setState(0);
    }

    @Override
    public void moveItem(ListItem lastItem, ListItem newItem, int lastIndex, int newIndex) {
        // Unlike CupRaceList, this always moves and animates, even when both offsets match, and
        // commits the params with setLayoutParams.
        AbsoluteLayout.LayoutParams para = (AbsoluteLayout.LayoutParams)container.getLayoutParams();
        para.y = newIndex;
        container.setLayoutParams(para);
        final TranslateAnimation a = new TranslateAnimation(0, 0, lastIndex - newIndex, 0);
        a.setDuration(300);
        container.startAnimation(a);
        // lastIndex is reused to hold the marker's old y, so the marker animation starts at its
        // old place and slides to the new one.
        para = (AbsoluteLayout.LayoutParams)marker.getLayoutParams();
        lastIndex = para.y;
        para.y = computeMarkerY();
        marker.setLayoutParams(para);
        final TranslateAnimation b = new TranslateAnimation(0, 0, lastIndex - para.y, 0);
        b.setDuration(300);
        marker.startAnimation(b);
    }

    @Override
    protected boolean handlesKey(int keyCode) {
        boolean handled = false;
        switch (keyCode){
            case KeyEvent.KEYCODE_DPAD_UP:
            case KeyEvent.KEYCODE_DPAD_DOWN:
                handled = true;
                break;
        }
        return handled;
    }

    @Override
    protected boolean onKeyDown(int keyCode) {
        boolean handled = false;
        switch (keyCode){
            case KeyEvent.KEYCODE_DPAD_UP:
                if(!scroller.isAtStart()) {
                    // The pairs 1 to 0 and 0 to 1 give only a direction; this class tracks no
                    // current row. At either end the key is left unhandled.
                    scroller.transitionTo(1, 0);
                    handled = true;
                }
                break;
            case KeyEvent.KEYCODE_DPAD_DOWN:
                if(!scroller.isAtEnd()) {
                    scroller.transitionTo(0, 1);
                    handled = true;
                }
                break;
        }
        return handled;
    }

    @Override
    public ListItem obtainItem() {
        F1DriverRankView item = new F1DriverRankView(context);
        ViewScaler.getInstance(context).scaleView(item);
        return item;
    }

    @Override
    protected boolean onKeyUp(int keyCode) {
        return false;
    }

    @Override
    protected void onActivate() {
        container = new AbsoluteLayout(context);
        viewport.addView(container, new AbsoluteLayout.LayoutParams(layoutState.edgeInset, layoutState.edgeOffset, 0, 0));
        // The marker starts with the unfocused drawable, and onDeactivate switches it.
        marker = new android.view.View(context);
        marker.setBackgroundResource(R.drawable.sport_tennis_off_mark);
        // The marker is markerWidth wide and titleHeight tall, placed at x = screenWidth, y = 0.
        viewport.addView(marker, new AbsoluteLayout.LayoutParams(F1DriverRankSizes.markerWidth, F1DriverRankSizes.titleHeight, F1DriverRankSizes.screenWidth, 0));
    }

    @Override
    protected void onDeactivate() {
        if(focused) {
            marker.setBackgroundResource(R.drawable.sport_tennis_show_mark);
        }else{
            marker.setBackgroundResource(R.drawable.sport_tennis_off_mark);
        }
    }

}
