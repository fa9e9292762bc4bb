/*
 * Drives a horizontal strip of title items controlled by keys, on top of AbstractViewportListener.
 * The base class supplies the viewport, container, scroller, item count and current index, while
 * this subclass places the container, binds data from the given list and sets each item's
 * highlight. Left and right keys change currentIndex and ask the ArrayScrollController to
 * transition. moveItem then shifts and animates the container, and the IndexListener hears about
 * the new index. Items are SportTitleItemView instances of type 1, scaled through ViewScaler.
 */
package com.quadarix.baseCtrl.sport;

import android.content.Context;
import android.view.KeyEvent;
import android.view.animation.TranslateAnimation;
import android.widget.AbsoluteLayout;

import com.quadarix.baseCtrl.support.AbstractViewportListener;
import com.quadarix.baseCtrl.support.ArrayScrollController;
import com.quadarix.baseCtrl.support.IndexListener;
import com.quadarix.baseCtrl.support.LayoutConfig;
import com.quadarix.baseCtrl.support.ListItem;
import com.quadarix.helper.ViewScaler;

import java.util.List;

public class SportHorizontalList extends AbstractViewportListener {

    /**
     * The list handed to the constructor is kept by reference, not copied, so bindItem reads its
     * current contents.
     */
    private List items;
    /**
     * May be null; each call to it is guarded.
     */
    private IndexListener callback;

    public SportHorizontalList(Context context, LayoutConfig layoutConfig, List titleList, IndexListener indexListener) {
        super(context, layoutConfig, titleList.size());
        items = titleList;
        scroller = new ArrayScrollController(this);
        callback = indexListener;
    }

    /**
     * Jumps straight to index without animation. The scroller clamps the offset for that index,
     * the container's x is set to it, the scroller is reset to match, and the listener is told.
     * Unlike setItemPosition, this reports the index change.
     */
    @Override
    public void removeItemAt(int index) {
        AbsoluteLayout.LayoutParams params;
        currentIndex = index;
        // layout位置
        params = (AbsoluteLayout.LayoutParams) container.getLayoutParams();
        layoutState.scrollLimit = scroller.clampScrollOffset(-1, index);
        params.x = layoutState.scrollLimit;
        container.setLayoutParams(params);
        scroller.resetTo(layoutState.scrollLimit, index);
        if(callback != null) {
            callback.onIndexChanged(currentIndex);
        }
    }

    /**
     * Places the container at an offset the caller already computed and resets the scroller there.
     * The listener is not called.
     */
    @Override
    public void setItemPosition(int scrollPos, int pageIndex) {
        AbsoluteLayout.LayoutParams params;
        currentIndex = pageIndex;
        // layout位置
        params = (AbsoluteLayout.LayoutParams) container.getLayoutParams();
        layoutState.scrollLimit = scrollPos;
        params.x = layoutState.scrollLimit;
        container.setLayoutParams(params);
        scroller.resetTo(layoutState.scrollLimit, pageIndex);
    }

    /**
     * Binds by position, so index must lie within the list passed to the constructor.
     */
    @Override
    public void bindItem(ListItem item, int index) {
        item.setData(items.get(index));
    }

    /**
     * Only an initialization pass on the row at currentIndex turns on the second flag of
     * buildState. Every other call leaves it off, and every call passes the list's focused flag as
     * the third argument.
     */
    @Override
    public void updateItem(ListItem item, int dataIndex, boolean isInitialization) {
        if(!isInitialization) {
            item.setState(SportTitleItemView.buildState(false, false, focused));
        } else if(dataIndex == currentIndex){
            item.setState(SportTitleItemView.buildState(false, true, focused));
        } else {
            item.setState(SportTitleItemView.buildState(false, false, focused));
        }
    }

    /**
     * Receives the old and new offsets. When they differ, the container is moved to the new x and
     * a 100 ms slide covers the jump. The listener is then told currentIndex, itemA loses the
     * second flag and itemB gains it.
     */
    @Override
    public void moveItem(ListItem itemA, ListItem itemB, int from, int to) {
        AbsoluteLayout.LayoutParams params;
        TranslateAnimation anim;

        if(from != to) {
            params = (AbsoluteLayout.LayoutParams) container.getLayoutParams();
            params.x = to;
            container.setLayoutParams(params);

            // The animation starts shifted by from minus to and ends at zero, so the strip appears
            // to glide from the old offset. With from -200 and to -400, the container sits at x
            // -400 but is first drawn 200 to the right, at -200.
            anim = new TranslateAnimation(from - to, 0, 0, 0);
            anim.setDuration(100);
            container.startAnimation(anim);
        }

        if(callback != null) {
            callback.onIndexChanged(currentIndex);
        }

        itemA.setState(SportTitleItemView.buildState(false, false, focused));
        itemB.setState(SportTitleItemView.buildState(false, true, focused));
    }

    /**
     * Only the left and right keys belong to this list; every other key code returns false.
     */
    @Override
    protected boolean handlesKey(int keyCode) {
        boolean handled;
        switch (keyCode) {
            case KeyEvent.KEYCODE_DPAD_LEFT:
            case KeyEvent.KEYCODE_DPAD_RIGHT:
                handled = true;
                break;
            default:
                handled = false;
                break;
        }
        return handled;
    }

    @Override
    public boolean isEnabled() {
        return true;
    }

    /**
     * currentIndex changes before transitionTo runs, so code run during the transition sees the
     * new index. At either end the key is not consumed and nothing moves: with itemCount 5 and
     * currentIndex 4, right returns false.
     */
    @Override
    protected boolean onKeyDown(int keyCode) {
        boolean consumed = false;
        int oldIndex = currentIndex;
        switch (keyCode) {
            case KeyEvent.KEYCODE_DPAD_LEFT: {
                if (oldIndex > 0) {
                    currentIndex = oldIndex - 1;
                    scroller.transitionTo(oldIndex, currentIndex);
                    consumed = true;
                }
                break;
            }
            case KeyEvent.KEYCODE_DPAD_RIGHT: {
                if (oldIndex + 1 < itemCount) {
                    currentIndex = oldIndex + 1;
                    scroller.transitionTo(oldIndex, currentIndex);
                    consumed = true;
                }
                break;
            }
        }
        return consumed;
    }

    @Override
    protected boolean onKeyUp(int keyCode) {
        return false;
    }

    /**
     * Each new item is set to type 1 and passed to ViewScaler before it is returned.
     */
    @Override
    public ListItem obtainItem() {
        SportTitleItemView item = new SportTitleItemView(context);
        item.setType(1);
        ViewScaler.getInstance(context).scaleView(item);
        return item;
    }

    /**
     * Creates a fresh container that fills the viewport at its origin. The other methods cast its
     * layout params to AbsoluteLayout.LayoutParams, which this addView supplies.
     */
    @Override
    protected void onActivate() {
        container = new AbsoluteLayout(context);
        viewport.addView(container, new AbsoluteLayout.LayoutParams(
                layoutState.viewportWidth, layoutState.viewportHeight, 0, 0));
    }

    /**
     * Asks the scroller to refresh every item when the list is deactivated.
     */
    @Override
    protected void onDeactivate() {
        scroller.refreshAll();
    }
}
