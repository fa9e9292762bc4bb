/*
 * Runs a horizontal strip of tabs, one SportTitleItemView per Banner in items, with a current
 * index and an optional title mark under the selected tab. Left and right step currentIndex within
 * itemCount and pass the old and new index to the ArrayScrollController. moveItem slides the
 * container along x and moves the mark. With the mark shown, the new tab is selected only after a
 * 300 ms delay through resetTask, and pending is true in between. setItemPosition and removeItemAt
 * jump straight to an index and notify the listener at once. Banners whose image is "redirect" are
 * reported on select, and the mark is placed under a neighbouring tab instead.
 */
package com.quadarix.baseCtrl.sport;

import android.content.Context;
import android.os.Handler;
import android.view.KeyEvent;
import android.view.View;
import android.view.animation.TranslateAnimation;
import android.widget.AbsoluteLayout;

import com.quadarix.baseCtrl.support.AbstractViewportListener;
import com.quadarix.baseCtrl.support.LayoutConfig;
import com.quadarix.baseCtrl.support.ListItem;
import com.quadarix.app.NavController;
import com.quadarix.helper.ViewScaler;
import com.quadarix.model.Banner;
import com.dralavan.moa.R;

import java.util.List;

public class SportTabAdapter extends AbstractViewportListener {
    /**
     * One shared task, so a new move cancels the delayed selection of the previous move before
     * posting its own.
     */
    private SelectionResetTask resetTask = new SelectionResetTask(this);

    /**
     * Package-visible because SelectionResetTask reads items, listener, pending and currentIndex
     * directly.
     */
    List items;
    private View titleMark;
    private boolean showTitle;

    com.quadarix.baseCtrl.support.IndexListener listener;
    /**
     * Set when moveItem posts a delayed selection, and cleared when SelectionResetTask runs.
     */
    boolean pending = false;

    public SportTabAdapter(Context context, LayoutConfig layoutState, List items, boolean showTitle,
                           com.quadarix.baseCtrl.support.IndexListener listener) {
        super(context, layoutState, items.size());

        this.items = items;
        this.showTitle = showTitle;
        this.scroller = new com.quadarix.baseCtrl.support.ArrayScrollController(this);
        this.listener = listener;
    }

    public ListItem obtainItem() {
        SportTitleItemView item = new SportTitleItemView(this.context);
        item.setType(0);

        ViewScaler.getInstance(this.context).scaleView(item);
        return item;
    }

    public boolean getPending() {
        return pending;
    }

    @Override
    protected boolean handlesKey(int code) {
        switch (code) {
            case KeyEvent.KEYCODE_DPAD_LEFT:
            case KeyEvent.KEYCODE_DPAD_RIGHT:
            case KeyEvent.KEYCODE_DPAD_DOWN:
            case KeyEvent.KEYCODE_DPAD_CENTER:
                return true;
            default:
                return false;
        }
    }

    protected boolean onKeyUp(int code) {
        return false;
    }

    @Override
    protected boolean onKeyDown(int code) {
        boolean testImage = false;
        // For example, with five tabs and currentIndex 4, RIGHT fails 5 < 5, so nothing moves and
        // false is returned.
        int oldIndex = currentIndex;
        switch (code) {
            case KeyEvent.KEYCODE_DPAD_LEFT:
                if (oldIndex > 0) {
                    currentIndex = oldIndex - 1;
                    this.scroller.transitionTo(oldIndex, currentIndex);
                    testImage = true;
                }
                break;
            case KeyEvent.KEYCODE_DPAD_RIGHT:
                if (oldIndex + 1 < this.itemCount) {
                    currentIndex = oldIndex + 1;
                    this.scroller.transitionTo(oldIndex, currentIndex);
                    testImage = true;
                }
                break;
            // Select on a redirect banner with a listener reports the index at once and is
            // consumed. Otherwise it goes on to the down case.
            case KeyEvent.KEYCODE_DPAD_CENTER:
                if ("redirect".equalsIgnoreCase(((Banner) this.items.get(currentIndex)).image)
                        && listener != null) {
                    listener.onIndexChanged(currentIndex);
                    testImage = true;
                    break;
                }
                // falls through
            case KeyEvent.KEYCODE_DPAD_DOWN:
                // Down is consumed only on a redirect banner. This also covers select on a
                // redirect banner when there is no listener. On any other banner the key is left
                // unhandled.
                if ("redirect".equalsIgnoreCase(((Banner) this.items.get(currentIndex)).image)) {
                    testImage = true;
                }
                break;
        }

        return testImage;
    }

    @Override
    protected void onActivate() {
        this.container = new AbsoluteLayout(this.context);
        this.viewport.addView(this.container, new AbsoluteLayout.LayoutParams(
                this.layoutState.viewportWidth, this.layoutState.viewportHeight, 0, 0));

        if (showTitle) {
            // The mark is iconGap wide and textPadding high at y rowSpacing. Its width is the
            // iconGap that the centring formulas subtract.
            this.titleMark = new View(this.context);
            titleMark.setBackgroundResource(R.drawable.sport_title_mark);
            this.viewport.addView(titleMark, new AbsoluteLayout.LayoutParams(SportTitleDimens.iconGap,
                    SportTitleDimens.textPadding, 0, SportTitleDimens.rowSpacing));
        }
    }

    @Override
    protected void onDeactivate() {

        this.scroller.refreshAll();
    }

    @Override
    public boolean isEnabled() {
        return true;
    }

    @Override
    public int getItemCount() {
        // Reads the live list size, while the key bounds in onKeyDown use itemCount.
        return this.items.size();
    }

    @Override
    public void removeItemAt(int index) {
        // currentIndex is set first, so both getItemParams calls below refer to the same tab.
        this.currentIndex = index;
        AbsoluteLayout.LayoutParams params = (AbsoluteLayout.LayoutParams) this.container
                .getLayoutParams();
        // The clamped offset for index is stored in scrollLimit and reused for the container, the
        // mark and resetTo.
        this.layoutState.scrollLimit = this.scroller.clampScrollOffset(-1, index);
        params.x = layoutState.scrollLimit;
        this.container.setLayoutParams(params);

        if (showTitle) {
            params = (AbsoluteLayout.LayoutParams) this.titleMark.getLayoutParams();
            // Centres the mark under the tab. For example, x 300, width 200, mark width 120 and
            // scrollOffset -100 give 300 + 40 - 100 = 240.
            params.x = this.scroller.getItemParams(index).x
                    + (this.scroller.getItemParams(currentIndex).width - SportTitleDimens.iconGap)
                    / 2 + layoutState.scrollLimit;
            this.titleMark.setLayoutParams(params);
        }

        this.scroller.resetTo(layoutState.scrollLimit, index);
        // The listener hears of the new index at once, without the delay that moveItem uses.
        if (listener != null) {
            listener.onIndexChanged(this.currentIndex);
        }
    }

    @Override
    public void setItemPosition(int xpos, int index) {
        this.currentIndex = index;
        AbsoluteLayout.LayoutParams params = (AbsoluteLayout.LayoutParams) this.container
                .getLayoutParams();
        this.layoutState.scrollLimit = xpos;
        params.x = this.layoutState.scrollLimit;
        this.container.setLayoutParams(params);

        if (showTitle) {
            params = (AbsoluteLayout.LayoutParams) this.titleMark.getLayoutParams();
            Banner b = (Banner) this.items.get(currentIndex);
            // On a redirect banner, index - 1 must be a valid tab, so a redirect banner at
            // position 0 would pass -1 to getItemParams.
            if ("redirect".equalsIgnoreCase(b.image)) {
                // a redirect entry keeps the mark under the previous item
                params.x = this.scroller.getItemParams(index - 1).x
                        + (this.scroller.getItemParams(currentIndex - 1).width - SportTitleDimens.iconGap)
                        / 2 + this.layoutState.scrollLimit;
            }
            else {
                // Same centring as removeItemAt: the tab's x, plus half its spare width, plus the
                // scroll offset.
                params.x = this.scroller.getItemParams(index).x
                        + (this.scroller.getItemParams(currentIndex).width - SportTitleDimens.iconGap)
                        / 2 + this.layoutState.scrollLimit;
            }
            this.titleMark.setLayoutParams(params);
        }

        this.scroller.resetTo(layoutState.scrollLimit, index);
        if (this.listener != null) {
            this.listener.onIndexChanged(this.currentIndex);
        }
    }

    @Override
    public void bindItem(ListItem item, int index) {
        // Each tab is bound to the Banner at the same index.
        item.setData(this.items.get(index));
    }

    @Override
    public void updateItem(ListItem item, int index, boolean focused) {
        // The parameter focused decides whether the tab shows as selected, while this.focused, the
        // adapter-wide flag, is passed as the third flag.
        if (!focused) {
            item.setState(SportTitleItemView.buildState(true, false, this.focused));
            return;
        }
        if (index == this.currentIndex) {
            item.setState(SportTitleItemView.buildState(true, true, this.focused));
        }
        else {
            item.setState(SportTitleItemView.buildState(true, false, this.focused));
        }
    }

    @Override
    public void moveItem(ListItem from, ListItem to, int fromPos, int toPos) {
        // Equal positions skip the slide, but tab states and the mark are still updated.
        if (fromPos != toPos) {
            AbsoluteLayout.LayoutParams params = (AbsoluteLayout.LayoutParams) this.container
                    .getLayoutParams();
            params.x = toPos;
            this.container.setLayoutParams(params);

            // Starts fromPos - toPos to the side of the new x and slides to zero over 300 ms.
            TranslateAnimation anim = new TranslateAnimation(fromPos - toPos, 0, 0, 0);
            anim.setDuration(300);
            this.container.startAnimation(anim);
        }

        // Deactivate the fromItem
        from.setState(SportTitleItemView.buildState(true, false, this.focused));

        AbsoluteLayout.LayoutParams params;
        if (showTitle) {
            Banner b = (Banner) this.items.get(currentIndex);
            if ("redirect".equalsIgnoreCase(b.image)) {
                // a redirect entry keeps the mark under the previous item
                AbsoluteLayout.LayoutParams toParams = (AbsoluteLayout.LayoutParams) ((View) from)
                        .getLayoutParams();
                params = (AbsoluteLayout.LayoutParams) this.titleMark.getLayoutParams();
                // The mark's old x is kept in fromPos so that its animation can start from there.
                fromPos = params.x;
                // Centres the mark under the from tab: its layout x, plus half of (width -
                // iconGap), plus the new scroll offset toPos.
                params.x = toParams.x + (toParams.width - SportTitleDimens.iconGap) / 2 + toPos;
                this.titleMark.setLayoutParams(params);

                TranslateAnimation anim = new TranslateAnimation(fromPos - params.x, 0, 0, 0);
                anim.setDuration(300);
                this.titleMark.startAnimation(anim);

                Handler handler = NavController.getActivity().handler;
                // Removing first leaves at most one pending reset, aimed at the latest target.
                handler.removeCallbacks(resetTask);
                this.resetTask.setTarget(to);
                // The 300 ms delay matches the length of the slide animations.
                handler.postDelayed(resetTask, 300);
                pending = true;
                // Returning here skips the mark block below, so the mark is not moved under the
                // redirect tab.
                return;
            }

            // select the new item once the slide animation has finished
            Handler handler = NavController.getActivity().handler;
            handler.removeCallbacks(this.resetTask);
            this.resetTask.setTarget(to);
            handler.postDelayed(this.resetTask, 300);
            pending = true;
        }
        else {
            // Without the title mark nothing is delayed, and the target is selected at once.
            to.setState(SportTitleItemView.buildState(true, true, this.focused));
        }

        if (showTitle) {
            // For instance, tab x 100, width 160, iconGap 120 and toPos -50 give 100 + 20 - 50 =
            // 70.
            AbsoluteLayout.LayoutParams toParams = (AbsoluteLayout.LayoutParams) ((View) to)
                    .getLayoutParams();
            params = (AbsoluteLayout.LayoutParams) this.titleMark.getLayoutParams();
            fromPos = params.x;
            params.x = toParams.x + (toParams.width - SportTitleDimens.iconGap) / 2 + toPos;
            this.titleMark.setLayoutParams(params);

            TranslateAnimation anim = new TranslateAnimation(fromPos - params.x, 0, 0, 0);
            anim.setDuration(300);
            this.titleMark.startAnimation(anim);
        }
    }
}
