/*
 * Drives a vertically scrolling list of F1RaceView rows over a list of KeyValuePair entries, read
 * from the list's end backwards. DPAD up and down ask the LinearScrollController to step while it
 * is not at a boundary. bindItem, updateItem and moveItem are the hooks through which rows get
 * their data, state and motion. moveItem shifts the container created in onActivate to the new y
 * offset and animates the slide over 300 ms, so onActivate must run first. It moves the optional
 * mark in proportion to the stored scrollLimit.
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
import com.quadarix.model.KeyValuePair;
import com.dralavan.moa.R;

import java.util.ArrayList;
import java.util.List;

public class ReversedListAdapter extends AbstractViewportListener {
    /**
     * Passed to super where the sibling adapters pass the list size. It is also the stride between
     * the three entries that one row shows.
     */
    private static int itemSpacing = 7;
    private View mark = null;
    private List items;

    public ReversedListAdapter(Context context, LayoutConfig layoutState, List items) {
        super(context, layoutState, itemSpacing);

        this.items = items;
        this.scroller = new LinearScrollController(this);
    }

    @Override
    public ListItem obtainItem() {
        F1RaceView item = new F1RaceView(this.context);
        ViewScaler.getInstance(this.context).scaleView(item);
        return item;
    }

    @Override
    protected boolean handlesKey(int code) {
        switch (code) {
            case KeyEvent.KEYCODE_DPAD_UP:
            case KeyEvent.KEYCODE_DPAD_DOWN:
                return true;
            default:
                return false;
        }
    }

    @Override
    protected boolean onKeyUp(int code) {
        return false;
    }

    @Override
    protected boolean onKeyDown(int code) {
        // The key is consumed only when the controller actually scrolls, so at the first or last
        // row false is returned.
        boolean handled = false;
        switch (code) {
            case KeyEvent.KEYCODE_DPAD_UP:
                if (!this.scroller.isAtStart()) {
                    // Up passes (1, 0) and down passes (0, 1); only the order differs, and no
                    // current index is tracked in this adapter.
                    this.scroller.transitionTo(1, 0);
                    handled = true;
                }
                break;
            case KeyEvent.KEYCODE_DPAD_DOWN:
                if (!this.scroller.isAtEnd()) {
                    this.scroller.transitionTo(0, 1);
                    handled = true;
                }
                break;
        }

        return handled;
    }

    @Override
    protected void onActivate() {
        // The container fills the viewport at (0, 0), and moveItem later changes only its y.
        this.container = new AbsoluteLayout(context);
        this.viewport.addView(this.container, new AbsoluteLayout.LayoutParams(
                this.layoutState.viewportWidth, this.layoutState.viewportHeight, 0, 0));

    }

    @Override
    protected void onDeactivate() {
        // The mark is touched only when it exists; its background follows this adapter's focus
        // flag.
        if (this.mark != null) {
            if (this.focused) mark.setBackgroundResource(R.drawable.sport_tennis_show_mark);
            else mark.setBackgroundResource(R.drawable.sport_tennis_off_mark);
        }
    }

    @Override
    public void removeItemAt(int index) {
        // Reuses the offset last stored by setItemPosition instead of recording a new one.
        this.scroller.resetTo(layoutState.scrollLimit, index);
    }

    @Override
    public void setItemPosition(int xpos, int index) {
        // Stored so that later resets and computeOffset read this same offset.
        this.layoutState.scrollLimit = xpos;
        this.scroller.resetTo(layoutState.scrollLimit, index);
    }

    @Override
    public void bindItem(ListItem item, int index) {
        // A null or empty list leaves the row's previous data in place.
        if (this.items != null && this.items.size() != 0) {
            // each row shows up to three entries, taken from the end of the list
            List itemData = new ArrayList();
            int itemSize = items.size();
            // For 20 entries and index 0 the row takes entries 19, 12 and 5; index 2 takes 17, 10
            // and 3.
            int firstIndex = itemSize - 1 - index;
            int secondIndex = firstIndex - itemSpacing;
            int thirdIndex = secondIndex - itemSpacing;

            // Negative indices are dropped, so late rows show fewer than three entries. Elements
            // are cast to KeyValuePair, so any other type throws ClassCastException.
            if (firstIndex < itemSize && firstIndex >= 0)
                itemData.add((KeyValuePair) items.get(firstIndex));
            if (secondIndex < itemSize && secondIndex >= 0)
                itemData.add((KeyValuePair) items.get(secondIndex));
            if (thirdIndex < itemSize && thirdIndex >= 0)
                itemData.add((KeyValuePair) items.get(thirdIndex));

            item.setData(itemData);
        }
    }

    @Override
    public void updateItem(ListItem item, int index, boolean focused) {
        // State 0 is used whatever the focus, so rows are never highlighted one by one.
        item.setState(0);
    }

    private int computeOffset() {
        // Scales the scroll offset by (itemHeight - edgeOffset) / (viewportHeight - itemHeight),
        // with integer division. For example, scrollLimit -200, itemHeight 100, edgeOffset 40 and
        // viewportHeight 500 give 200 * 60 / 400 = 30. viewportHeight must differ from itemHeight.
        return -this.layoutState.scrollLimit * (this.layoutState.itemHeight - SportDefaults.edgeOffset)
                / (this.layoutState.viewportHeight - this.layoutState.itemHeight);
    }

    @Override
    public void moveItem(ListItem from, ListItem to, int fromPos, int toPos) {
        AbsoluteLayout.LayoutParams params = (AbsoluteLayout.LayoutParams) this.container
                .getLayoutParams();
        params.y = toPos;
        this.container.setLayoutParams(params);

        // The animation starts fromPos - toPos away, at the old place, and slides to zero, so the
        // list glides instead of jumping.
        TranslateAnimation anim = new TranslateAnimation(0, 0, fromPos - toPos, 0);
        anim.setDuration(300);
        this.container.startAnimation(anim);
        if (this.mark != null) {
            params = (AbsoluteLayout.LayoutParams) this.mark.getLayoutParams();
            int origin = params.y;
            // Reads layoutState.scrollLimit, so the mark follows the offset last stored rather
            // than toPos.
            params.y = computeOffset();
            mark.setLayoutParams(params);
            anim = new TranslateAnimation(0, 0, origin - params.y, 0);
            anim.setDuration(300);
            this.mark.startAnimation(anim);
        }
    }
}
