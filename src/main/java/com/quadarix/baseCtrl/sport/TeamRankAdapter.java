/*
 * Drives a vertically scrolling list of TeamRankView rows, one per element of items, with a mark
 * View whose y follows the scroll offset. Up and down step the LinearScrollController while it is
 * not at a boundary. moveItem shifts the container and the mark and animates both over 300 ms. The
 * mark is created in onActivate, and onDeactivate and moveItem use it without a null check, so
 * onActivate must run before either.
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

public class TeamRankAdapter extends AbstractViewportListener {

    private List items;
    private View markView;

    public TeamRankAdapter(Context context, LayoutConfig layoutState, List items) {
        super(context, layoutState, items.size());

        this.items = items;
        this.scroller = new LinearScrollController(this);
    }

    @Override
    public ListItem obtainItem() {
        TeamRankView item = new TeamRankView(this.context);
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
        // Only a real scroll consumes the key; at either end false is returned.
        boolean handled = false;
        switch (code) {
            case KeyEvent.KEYCODE_DPAD_UP:
                if (!this.scroller.isAtStart()) {
                    // Up passes (1, 0) and down passes (0, 1); only the order differs, and no
                    // current index is kept in this adapter.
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
        this.container = new AbsoluteLayout(this.context);
        this.viewport.addView(this.container, new AbsoluteLayout.LayoutParams(
                this.layoutState.viewportWidth, this.layoutState.viewportHeight, 0, 0));

        // The mark is edgeInset wide and edgeOffset high, at x SportAltDefaults.scrollLimit and y
        // 0. Its height is the edgeOffset that computeOffset subtracts from itemHeight.
        this.markView = new View(this.context);
        markView.setBackgroundResource(R.drawable.sport_tennis_off_mark);
        this.viewport.addView(markView, new AbsoluteLayout.LayoutParams(
                SportAltDefaults.edgeInset, SportAltDefaults.edgeOffset, SportAltDefaults.scrollLimit, 0));
    }

    @Override
    protected void onDeactivate() {
        // The background switches between the show and off drawables according to this adapter's
        // focus flag.
        if (this.focused) {
            markView.setBackgroundResource(R.drawable.sport_tennis_show_mark);
        }
        else {
            markView.setBackgroundResource(R.drawable.sport_tennis_off_mark);
        }
    }

    @Override
    public void removeItemAt(int index) {
        // Reuses the offset last stored by setItemPosition.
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
        // Elements go to rows unchanged, so they must be VersionInfo for TeamRankView.setData.
        item.setData(this.items.get(index));
    }

    @Override
    public void updateItem(ListItem item, int index, boolean focused) {
        // TeamRankView ignores setState, so this call has no visible effect on the rows.
        item.setState(0);
    }

    private int computeOffset() {
        // Integer scaling of the stored offset. For example, scrollLimit -300, itemHeight 100,
        // edgeOffset 40 and viewportHeight 400 give 300 * 60 / 300 = 60. viewportHeight must
        // differ from itemHeight.
        return -this.layoutState.scrollLimit * (this.layoutState.itemHeight - SportAltDefaults.edgeOffset)
                / (this.layoutState.viewportHeight - this.layoutState.itemHeight);
    }

    @Override
    public void moveItem(ListItem from, ListItem to, int fromPos, int toPos) {
        AbsoluteLayout.LayoutParams params = (AbsoluteLayout.LayoutParams) this.container.getLayoutParams();
        params.y = toPos;
        this.container.setLayoutParams(params);

        // Starts at the old offset and slides to the new y.
        TranslateAnimation anim = new TranslateAnimation(0, 0, fromPos - toPos, 0);
        anim.setDuration(300);
        this.container.startAnimation(anim);

        params = (AbsoluteLayout.LayoutParams) this.markView.getLayoutParams();
        int origin = params.y;
        // Uses the stored scrollLimit rather than toPos, so the mark follows the offset last set
        // through setItemPosition.
        params.y = computeOffset();
        markView.setLayoutParams(params);
        anim = new TranslateAnimation(0, 0, origin - params.y, 0);
        anim.setDuration(300);
        this.markView.startAnimation(anim);
    }
}
