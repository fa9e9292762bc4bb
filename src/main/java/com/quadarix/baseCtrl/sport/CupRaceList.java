/*
 * Drives a vertically scrolling list of cup match rows for D-pad input. A ScrollController moves
 * the rows, and the AbstractViewportListener base calls the bind, update and move hooks. Up and
 * down change the current row, while left, right and center go to the current row, which keeps its
 * own button focus. Before each row change, the row's focused column is saved in state and passed
 * to the next row through buildState, so focus stays in the same column while moving. onActivate
 * must run before positioning, since it creates container.
 */
package com.quadarix.baseCtrl.sport;

import android.content.Context;
import android.view.KeyEvent;
import android.view.animation.TranslateAnimation;
import android.widget.AbsoluteLayout;

import com.quadarix.baseCtrl.support.AbstractViewportListener;
import com.quadarix.baseCtrl.support.ItemEventListener;
import com.quadarix.baseCtrl.support.LayoutConfig;
import com.quadarix.baseCtrl.support.ListItem;
import com.quadarix.baseCtrl.support.ScrollController;
import com.quadarix.baseCtrl.support.ViewportView;
import com.quadarix.helper.ViewScaler;

import java.util.List;

public class CupRaceList extends AbstractViewportListener {
    private List items;
    private boolean compact;
    private ItemEventListener listener;
    /**
     * Last focused button column (0, 1 or 2, from getExtraInfo), passed as the low bits of
     * buildState.
     */
    private int state;

    public CupRaceList(Context context, List items, LayoutConfig layoutConfig, boolean compact, ItemEventListener listener){
        super(context, layoutConfig, items.size());
        this.items = items;
        this.compact = compact;
        this.scroller = new ScrollController(this);
        this.listener = listener;
    }

    /**
     * Returns false at the last row, so the key goes unhandled there. With 5 items and
     * currentIndex 4, the check 5 <= 5 stops the move.
     */
    private boolean selectNext(){
        boolean result = true;
        if (itemCount <= currentIndex + 1){
            result = false;
        }
        else{
            int view1Index = currentIndex;
            currentIndex ++;
            scroller.transitionTo(view1Index, currentIndex);
        }
        return result;
    }

    /**
     * Mirror of selectNext: returns false at row 0, otherwise steps back and lets the scroller
     * move from the old row to the new one.
     */
    private boolean selectPrevious()
    {
        boolean result = true;
        if (currentIndex <= 0){
            result = false;
        }
        else{
            int view1Index = currentIndex;
            currentIndex--;
            scroller.transitionTo(view1Index, currentIndex);
        }
        return result;
    }

    @Override
    public void removeItemAt(int index) {
        currentIndex = index;
        AbsoluteLayout.LayoutParams para = (AbsoluteLayout.LayoutParams)container.getLayoutParams();
        // The offset is clamped by the scroller, unlike setItemPosition, which takes its offset as
        // given.
        layoutState.scrollLimit = scroller.clampScrollOffset(-1, index);
        para.y = layoutState.scrollLimit;
        scroller.resetTo(layoutState.scrollLimit, currentIndex);
    }

    @Override
    public void setItemPosition(int offset, int index) {
        currentIndex = index;
        AbsoluteLayout.LayoutParams para = (AbsoluteLayout.LayoutParams)container.getLayoutParams();
        layoutState.scrollLimit = offset;
        para.y = layoutState.scrollLimit;
        scroller.resetTo(layoutState.scrollLimit, currentIndex);
    }

    /**
     * The item listener is static and shared by every SportCupRaceItemView, so detaching clears
     * it; onActivate sets it again.
     */
    @Override
    public void onDetach(ViewportView parent){
        super.onDetach(parent);
        SportCupRaceItemView.setListener(null);
    }

    @Override
    public void bindItem(ListItem view, int fetchIndex) {
        view.setData(items.get(fetchIndex));
    }

    @Override
    public void updateItem(ListItem view, int viewIndex, boolean reset) {
        // Only the current row gets the inherited focused flag. Other rows are drawn unfocused,
        // and setState ignores their column bits because bit 4 is clear.
        if(reset && viewIndex == currentIndex){
            view.setState(SportCupRaceItemView.buildState(focused, state));
        }else{
            view.setState(SportCupRaceItemView.buildState(false, state));
        }
    }

    @Override
    public void moveItem(ListItem lastItem, ListItem newItem, int lastIndex, int newIndex) {
        // lastIndex and newIndex act as vertical container offsets here: para.y takes newIndex,
        // and the animation starts displaced by lastIndex - newIndex and slides to 0 over 300 ms.
        // Going from -100 to -200 draws the container at -100 first and slides it to -200. Equal
        // values only change row states.
        if(lastIndex != newIndex){
            AbsoluteLayout.LayoutParams para = (AbsoluteLayout.LayoutParams)container.getLayoutParams();
            para.y = newIndex;
            final TranslateAnimation a = new TranslateAnimation(0, 0, lastIndex - newIndex, 0);
            a.setDuration(300);
            container.startAnimation(a);
        }
        // The old row is unfocused first, then the new row takes focus in the column saved from
        // the old one.
        lastItem.setState(SportCupRaceItemView.buildState(false, state));
        newItem.setState(SportCupRaceItemView.buildState(focused, state));
    }

    @Override
    protected boolean handlesKey(int keyCode) {
        boolean handled = false;
        switch (keyCode){
            case KeyEvent.KEYCODE_DPAD_UP:
            case KeyEvent.KEYCODE_DPAD_DOWN:
            case KeyEvent.KEYCODE_DPAD_LEFT:
            case KeyEvent.KEYCODE_DPAD_RIGHT:
            case KeyEvent.KEYCODE_DPAD_CENTER:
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
                state = scroller.getItem(currentIndex).getExtraInfo();
                handled = selectPrevious();
                break;
            case KeyEvent.KEYCODE_DPAD_DOWN:
                state = scroller.getItem(currentIndex).getExtraInfo();
                handled = selectNext();
                break;
            case KeyEvent.KEYCODE_DPAD_LEFT:
            case KeyEvent.KEYCODE_DPAD_RIGHT:
            case KeyEvent.KEYCODE_DPAD_CENTER:
                // Side and center keys reach the current row as a new ACTION_DOWN event, and the
                // row's return value decides whether the key counts as handled. obtainItem creates
                // only SportCupRaceItemView rows, which are Views, so the cast holds.
                handled = ((android.view.View)scroller.getItem(currentIndex)).dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, keyCode));
                break;
        }
        return handled;
    }

    @Override
    public ListItem obtainItem() {
        SportCupRaceItemView item = new SportCupRaceItemView(context);
        if(compact) {
            item.setType(0);
        }else{
            item.setType(1);
        }
        ViewScaler.getInstance(context).scaleView(item);
        return item;
    }

    @Override
    protected boolean onKeyUp(int keyCode) {
        return false;
    }

    @Override
    protected void onActivate() {
        SportCupRaceItemView.setListener(listener);
        container = new AbsoluteLayout(context);
        viewport.addView(container, new AbsoluteLayout.LayoutParams(layoutState.edgeInset, layoutState.edgeOffset, 0, 0));
    }

    /**
     * Branches on the inherited focused flag. With focus, the current row is lit again in the
     * saved column. Without it, the row's column is saved first and the row is shown unfocused, so
     * focus can return to the same button.
     */
    @Override
    protected void onDeactivate() {
        ListItem item = scroller.getItem(currentIndex);
        if(focused) {
            item.setState(SportCupRaceItemView.buildState(focused, state));
        }else{
            state = item.getExtraInfo();
            item.setState(SportCupRaceItemView.buildState(false, 0));
        }
    }

}
