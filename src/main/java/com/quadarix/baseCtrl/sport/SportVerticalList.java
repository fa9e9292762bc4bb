/*
 * Runs a vertical list of SportLivingItem rows. Up and down keys first try to move the highlight
 * between the two buttons inside the current row, and only then move to the neighbouring row.
 * focusState says which button (1 or 2) a row should highlight when it gains focus, and selectedId
 * marks the one event whose live marker is shown. Centre goes to the current row, which sends its
 * events to the listener installed by the constructor. Scrolling and container offsets follow the
 * same scroller and slide scheme as the horizontal list.
 */
package com.quadarix.baseCtrl.sport;

import android.content.Context;
import android.view.KeyEvent;
import android.view.View;
import android.view.animation.TranslateAnimation;
import android.widget.AbsoluteLayout;

import com.quadarix.baseCtrl.support.AbstractViewportListener;
import com.quadarix.baseCtrl.support.ItemEventListener;
import com.quadarix.baseCtrl.support.LayoutConfig;
import com.quadarix.baseCtrl.support.ListItem;
import com.quadarix.baseCtrl.support.ScrollController;
import com.quadarix.helper.ViewScaler;
import com.quadarix.model.SportEvent;

import java.util.List;

public class SportVerticalList extends AbstractViewportListener {

    /**
     * Holds the sid of the event whose live marker is shown. Null marks none, since
     * String.equals(null) returns false.
     */
    private String selectedId;
    private List items;
    /**
     * The button to highlight in a row that gains focus, passed as the type to buildState: 1
     * prefers the first button, 2 the second.
     */
    private int focusState = 1;
    /**
     * When true, obtainItem builds SportSimpleLivingItem rows instead of SportLivingItem rows.
     */
    private boolean useSimpleItem;

    /**
     * Installs livingListener as the static listener of every SportLivingItem, so the last list
     * built decides where row events go.
     */
    public SportVerticalList(Context context, List messageList, LayoutConfig layoutConfig, ItemEventListener livingListener, boolean isRecord) {
        super(context, layoutConfig, messageList.size());
        useSimpleItem = isRecord;
        items = messageList;
        scroller = new ScrollController(this);
        SportLivingItem.setListener(livingListener);
    }

    /**
     * The row gets the key first, so down moves from button 1 to button 2 inside a row before
     * leaving it. Otherwise the next row is focused with focusState 1; on the last row the key is
     * not consumed.
     */
    private boolean moveDown() {
        View rightItem = (View) scroller.getItem(currentIndex);
        boolean consumed;
        if(rightItem.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_DPAD_DOWN))) {
            consumed = true;
        } else if (itemCount <= currentIndex + 1) {
            consumed = false;
        } else {
            int oldIndex = currentIndex;
            currentIndex++;
            focusState = 1;
            scroller.transitionTo(oldIndex, currentIndex);
            consumed = true;
        }
        return consumed;
    }

    /**
     * Mirrors moveDown: the row first handles up from button 2 to button 1. Otherwise the previous
     * row gets focusState 2, so up from the first button of row 3 lands on the second button of
     * row 2 when both are visible. Row 0 does not consume the key.
     */
    private boolean moveUp() {
        View rightItem = (View) scroller.getItem(currentIndex);
        boolean consumed;
        if(rightItem.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_DPAD_UP))) {
            consumed = true;
        } else if (currentIndex <= 0) {
            consumed = false;
        } else {
            int oldIndex = currentIndex;
            currentIndex--;
            focusState = 2;
            scroller.transitionTo(oldIndex, currentIndex);
            consumed = true;
        }
        return consumed;
    }

    /**
     * Clamps the offset for index through the scroller, records it as scrollLimit and as the
     * container's y, then resets the scroller there.
     */
    @Override
    public void removeItemAt(int index) {
        AbsoluteLayout.LayoutParams params;
        currentIndex = index;
        // layout位置
        params = (AbsoluteLayout.LayoutParams) container.getLayoutParams();
        layoutState.scrollLimit = scroller.clampScrollOffset(-1, index);
        params.y = layoutState.scrollLimit;

        scroller.resetTo(layoutState.scrollLimit, currentIndex);

    }

    /**
     * Takes an offset the caller already computed and resets the scroller to it, with the given
     * row as current.
     */
    @Override
    public void setItemPosition(int scrollPos, int pageIndex) {
        AbsoluteLayout.LayoutParams params;
        currentIndex = pageIndex;
        // layout位置
        params = (AbsoluteLayout.LayoutParams) container.getLayoutParams();
        layoutState.scrollLimit = scrollPos;
        params.y = layoutState.scrollLimit;

        scroller.resetTo(layoutState.scrollLimit, currentIndex);
    }

    @Override
    public void bindItem(ListItem item, int index) {
        item.setData(items.get(index));
    }

    /**
     * Each update recomputes the live marker from selectedId. The highlight is set only on the
     * current row during initialization, combining focused with focusState; every other call gets
     * the unselected state.
     */
    @Override
    public void updateItem(ListItem item, int dataIndex, boolean isInitialization) {
        if(((SportEvent) items.get(dataIndex)).sid.equals(selectedId)) {
            ((SportLivingItem) item).setLivingVisible(true);
        } else {
            ((SportLivingItem) item).setLivingVisible(false);
        }

        if(!isInitialization || dataIndex != currentIndex) {
            item.setState(SportCupRaceItemView.buildState(false, focusState));
        } else {
            item.setState(SportCupRaceItemView.buildState(focused, focusState));
        }
    }

    /**
     * Handles offsets as the horizontal list does, but on y with a 300 ms slide. itemA is cleared
     * and itemB is highlighted with focusState, so a row reached by up prefers its second button.
     */
    @Override
    public void moveItem(ListItem itemA, ListItem itemB, int from, int to) {
        AbsoluteLayout.LayoutParams params;
        TranslateAnimation anim;

        if(from != to) {
            params = (AbsoluteLayout.LayoutParams) container.getLayoutParams();
            params.y = to;
            container.setLayoutParams(params);

            anim = new TranslateAnimation(0, 0, from - to, 0);
            anim.setDuration(300);
            container.startAnimation(anim);
        }

        itemA.setState(SportLivingItem.buildState(false, focusState));
        itemB.setState(SportLivingItem.buildState(true, focusState));
    }

    /**
     * focusState is read from the current row before the refresh, so rows that refreshAll updates
     * get the button that was highlighted, not an older stored value.
     */
    public void setSelectedId(String selectedId) {
        focusState = getFocusState();
        this.selectedId = selectedId;

        scroller.refreshAll();
    }

    /**
     * Returns the current row's state (0, 1 or 2) when a row exists, and the stored focusState
     * otherwise.
     */
    public int getFocusState() {
        ListItem listItem = scroller.getItem(currentIndex);
        if(listItem != null) {
            return listItem.getExtraInfo();
        } else {
            return focusState;
        }
    }

    @Override
    protected boolean handlesKey(int keyCode) {
        boolean handled;
        switch (keyCode) {
            case KeyEvent.KEYCODE_DPAD_UP:
            case KeyEvent.KEYCODE_DPAD_DOWN:
            case KeyEvent.KEYCODE_DPAD_CENTER:
                handled = true;
                break;
            default:
                handled = false;
                break;
        }
        return handled;
    }

    /**
     * Up and down may move the highlight inside a row or change rows. Centre goes to the current
     * row as a fresh ACTION_DOWN event, and the row's answer decides whether the key counts as
     * consumed.
     */
    @Override
    protected boolean onKeyDown(int keyCode) {
        boolean handled;
        View item;
        switch (keyCode) {
            case KeyEvent.KEYCODE_DPAD_UP:
                handled = moveUp();
                break;
            case KeyEvent.KEYCODE_DPAD_DOWN:
                handled = moveDown();
                break;
            case KeyEvent.KEYCODE_DPAD_CENTER:
                item = (View) scroller.getItem(currentIndex);
                handled = item.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, keyCode));
                break;
            default:
                handled = false;
                break;
        }
        return handled;
    }

    @Override
    protected boolean onKeyUp(int keyCode) {
        return false;
    }

    /**
     * The row type is fixed by the constructor's isRecord flag, and each row is passed to
     * ViewScaler before use.
     */
    @Override
    public ListItem obtainItem() {
        SportLivingItem item;
        if(useSimpleItem) {
            item = new SportSimpleLivingItem(context);
        } else {
            item = new SportLivingItem(context);
        }
        ViewScaler.getInstance(context).scaleView(item);
        return item;
    }

    @Override
    protected void onActivate() {
        container = new AbsoluteLayout(context);
        viewport.addView(container, new AbsoluteLayout.LayoutParams(
                layoutState.viewportWidth, layoutState.viewportHeight, 0, 0));
    }

    /**
     * When focused, the current row is re-highlighted with focusState. Otherwise its highlighted
     * button is first saved into focusState, then buildState(false, 0), which is 0, clears the
     * backgrounds while the row keeps its own state.
     */
    @Override
    protected void onDeactivate() {
        ListItem listItem = scroller.getItem(currentIndex);
        if(focused) {
            listItem.setState(SportLivingItem.buildState(true, focusState));
        } else {
            focusState = listItem.getExtraInfo();
            listItem.setState(SportLivingItem.buildState(false, 0));
        }
    }

    /**
     * Returns the event bound to the current row, or null when the scroller has no item at
     * currentIndex.
     */
    public SportEvent getFocusedData() {
        ListItem listItem = scroller.getItem(currentIndex);
        if(listItem != null) {
            SportLivingItem livingItem = (SportLivingItem) listItem;
            return livingItem.getExtraData();
        } else {
            return null;
        }
    }
}
