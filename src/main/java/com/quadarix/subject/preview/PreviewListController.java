/*
 * Drives the scrolling trailer list inside the page's viewport. It creates and binds
 * PreviewItemView rows, moves the cursor on Up and Down while sliding the row container and a
 * focus mark, and forwards Left, Right and Center to the row under the cursor. focusState carries
 * the focused button from row to row, and selectedIndex decides which row shows the playing
 * marker. PreviewView, PlayEndListener and PreviewActionHandler reposition the list through
 * setItemPosition, setCurrentIndex and saveSelection.
 */
package com.quadarix.subject.preview;

import android.content.Context;
import android.view.KeyEvent;
import android.view.View;
import android.view.animation.TranslateAnimation;
import android.widget.AbsoluteLayout;

import com.quadarix.baseCtrl.support.AbstractViewportListener;
import com.quadarix.baseCtrl.support.LayoutConfig;
import com.quadarix.baseCtrl.support.ListItem;
import com.quadarix.baseCtrl.support.ScrollController;
import com.quadarix.helper.ViewScaler;
import com.quadarix.model.SubjectData;
import com.quadarix.subject.SubjectLayoutConfig;
import com.dralavan.moa.R;

import java.util.ArrayList;

public class PreviewListController extends AbstractViewportListener {

    /**
     * Added to the viewport rather than the scrolling container, so it moves by its own y and not
     * with the rows.
     */
    private View focusMark;
    private ArrayList items;
    private boolean showNumb;
    /**
     * The button state (see PreviewItemView.getExtraInfo) captured from the row under the cursor
     * and re-applied to whichever row is drawn focused next.
     */
    private int focusState;
    /**
     * The position of the row showing the playing marker; it stays 0 until saveSelection sets it.
     */
    private int selectedIndex;

    /**
     * The action listener is static on PreviewItemView, so building another controller replaces
     * the listener used by rows of this one.
     */
    public PreviewListController(Context context, SubjectData subject, LayoutConfig config,
                                 PreviewActionListener listener) {
        super(context, config, subject.items.size());
        this.items = subject.items;
        this.showNumb = subject.showNumb;
        // Must exist before any row is fetched, moved or refreshed.
        scroller = new ScrollController(this);

        // 设置按键点击回调
        PreviewItemView.setListener(listener);
    }

    @Override
    protected boolean handlesKey(int keyCode) {
        // Claims the four D-pad directions and Center; other keys are declined.
        boolean handled = true;
        switch(keyCode) {
            // 上下左右键
            case KeyEvent.KEYCODE_DPAD_LEFT:
            case KeyEvent.KEYCODE_DPAD_RIGHT:
            case KeyEvent.KEYCODE_DPAD_UP:
            case KeyEvent.KEYCODE_DPAD_DOWN:
            // 中间按键
            case KeyEvent.KEYCODE_DPAD_CENTER:
                handled = true;
                break;
            default:
                handled = false;
                break;
        }
        return handled;
    }

    @Override
    protected boolean onKeyUp(int keyCode) {
        // Key-up events are never consumed.
        return false;
    }

    @Override
    protected void onActivate() {
        // This container is what moveItem and the positioning methods shift by the scroll offset.
        container = new AbsoluteLayout(context);
        viewport.addView(container,
                new AbsoluteLayout.LayoutParams(layoutState.width, layoutState.height, 0, 0));

        // 创建预告片列表中当前待播放节目焦点标志指针
        focusMark = new View(context);
        focusMark.setBackgroundResource(R.drawable.sport_tennis_show_mark);
        // The mark is subtitleHeight wide and subtitleTop tall at x subtitleLeft and y 0;
        // computeMarkY sets its y later.
        viewport.addView(focusMark,
                new AbsoluteLayout.LayoutParams(SubjectLayoutConfig.subtitleHeight, SubjectLayoutConfig.subtitleTop,
                        SubjectLayoutConfig.subtitleLeft, 0));
    }

    @Override
    protected boolean onKeyDown(int keyCode) {
        boolean handled = true;
        // Up and Down read the current row's button before moving so moveItem can give the new row
        // the same button. At either end the move returns false and the page may move focus
        // elsewhere.
        switch(keyCode) {
            // 按下上键，列表向上滑动
            case KeyEvent.KEYCODE_DPAD_UP:
                // 获取待转移焦点预告片按钮的控件状态
                focusState = scroller.getItem(currentIndex).getExtraInfo();
                // 向上滑动焦点移动
                handled = moveBackward();
                break;
            // 按下下键，列表向下滑动
            case KeyEvent.KEYCODE_DPAD_DOWN:
                // 获取待转移焦点预告片按钮的控件状态
                focusState = scroller.getItem(currentIndex).getExtraInfo();
                // 向下滑动焦点移动
                handled = moveForward();
                break;
            // 按键被PreviewItemView捕获，交给其处理
            case KeyEvent.KEYCODE_DPAD_LEFT:
            case KeyEvent.KEYCODE_DPAD_RIGHT:
            // The row receives a fresh ACTION_DOWN event and its answer becomes this method's
            // result, so a row declining Left lets the page move focus to the player.
            case KeyEvent.KEYCODE_DPAD_CENTER:
                // 将按键事件传递给PreviewItemView
                return ((View)scroller.getItem(currentIndex)).dispatchKeyEvent(
                        new KeyEvent(KeyEvent.ACTION_DOWN, keyCode));
            default:
                handled = false;
                break;
        }
        return handled;
    }

    @Override
    public ListItem obtainItem() {
        PreviewItemView item = new PreviewItemView(context);
        // Set before the first setData, which reads it to decide whether to show the rank.
        item.setShowNumb(showNumb);

        // 控件适配
        ViewScaler.getInstance(context).scaleView(item);

        return item;
    }

    @Override
    public void bindItem(ListItem listItem, int position) {
        // Packs the row data the way PreviewItemView.setData unpacks it: item first, then
        // position.
        Object[] params = {items.get(position), position};
        listItem.setData(params);
    }

    @Override
    public void updateItem(ListItem listItem, int position, boolean prepared) {

        // 被选中节目设置播放标记
        if (selectedIndex == position) {
            ((PreviewItemView)listItem).setPlaying(true);
        }
        else {
            ((PreviewItemView)listItem).setPlaying(false);
        }

        // 获取焦点状态
        if (prepared && position == currentIndex) {
            // Only the cursor row, once prepared, is drawn with the list's own focus flag; every
            // other row is drawn unfocused.
            listItem.setState(PreviewItemView.buildState(focused, focusState));
        }
        else {
            listItem.setState(PreviewItemView.buildState(false, focusState));
        }
    }

    @Override
    public void moveItem(ListItem from, ListItem to, int fromOffset, int toOffset) {
        // fromOffset and toOffset are scroll offsets. The container jumps to toOffset, then
        // animates from fromOffset - toOffset back to 0: going from -100 to -200, it starts 100 px
        // lower and slides up.
        if (fromOffset != toOffset) {
            AbsoluteLayout.LayoutParams containerParams = (AbsoluteLayout.LayoutParams) container.getLayoutParams();

            containerParams.y = toOffset;
            container.setLayoutParams(containerParams);

            TranslateAnimation containerAnim = new TranslateAnimation(0, 0, fromOffset - toOffset, 0);
            containerAnim.setDuration(100);

            container.startAnimation(containerAnim);
        }

        // The mark always moves and animates, even when the container does not scroll: it starts
        // at its old y and slides to the new one over 300 ms.
        AbsoluteLayout.LayoutParams focusMarkParams = (AbsoluteLayout.LayoutParams)focusMark.getLayoutParams();
        int oldY = focusMarkParams.y;
        focusMarkParams.y = computeMarkY();
        focusMark.setLayoutParams(focusMarkParams);

        TranslateAnimation focusAnim = new TranslateAnimation(0, 0, oldY - focusMarkParams.y, 0);
        focusAnim.setDuration(300);
        focusMark.startAnimation(focusAnim);

        // from loses focus and to gains it with the carried focusState.
        from.setState(PreviewItemView.buildState(false, focusState));
        to.setState(PreviewItemView.buildState(true, focusState));
    }

    // 根据列表滚动偏移计算焦点标志的纵向位置
    private int computeMarkY() {
        // Maps scroll to mark y as -scrollLimit * (itemHeight - subtitleTop) / (height -
        // itemHeight), using integer maths from left to right. E.g. scrollLimit -200, itemHeight
        // 100, subtitleTop 20 and height 500 give 200 * 80 / 400 = 40. height must differ from
        // itemHeight or the division throws.
        return -layoutState.scrollLimit * (layoutState.itemHeight - SubjectLayoutConfig.subtitleTop)/(layoutState.height - layoutState.itemHeight);
    }

    public int getFocusState() {
        // Refreshes focusState from the cursor row when one exists; otherwise returns the last
        // stored value.
        ListItem item = scroller.getItem(currentIndex);
        if (item != null)
            focusState = item.getExtraInfo();
        return focusState;
    }

    public void setFocusState(int state) {
        // Only stores the value; it takes effect when a row is next drawn.
        focusState = state;
    }

    public int getCurrentIndex2() {
        return this.currentIndex;
    }

    public void setCurrentIndex(int currentIndex) {
        this.currentIndex = currentIndex;

        // The scroll offset is recomputed only when the new cursor row would be off screen;
        // otherwise the current offset is kept.
        if (!scroller.isItemVisible(layoutState.scrollLimit, this.currentIndex)) {
            layoutState.scrollLimit = scroller.clampScrollOffset(-1, currentIndex);
        }
        AbsoluteLayout.LayoutParams containerParams = (AbsoluteLayout.LayoutParams) container.getLayoutParams();
        containerParams.y = layoutState.scrollLimit;

        scroller.resetTo(layoutState.scrollLimit, this.currentIndex);

        // 设置标记位置
        AbsoluteLayout.LayoutParams focusMarkParams = (AbsoluteLayout.LayoutParams)focusMark.getLayoutParams();
        int oldY = focusMarkParams.y;
        focusMarkParams.y = computeMarkY();
        // The mark jumps without animation here, unlike in moveItem.
        focusMark.setLayoutParams(focusMarkParams);
    }

    // 设置选中节目（展示图标）
    public void saveSelection(int index) {
        // Reads the cursor row before marking so the refresh keeps its button; a row must exist at
        // currentIndex.
        focusState = scroller.getItem(currentIndex).getExtraInfo();
        selectedIndex = index;
        // 刷新列表项
        scroller.refreshAll();
    }

    @Override
    public void removeItemAt(int index) {
        // Repositions on index like setCurrentIndex, but always recomputes the scroll offset.
        currentIndex = index;
        AbsoluteLayout.LayoutParams containerParams = (AbsoluteLayout.LayoutParams)container.getLayoutParams();
        layoutState.scrollLimit = scroller.clampScrollOffset(-1, index);
        containerParams.y = layoutState.scrollLimit;
        scroller.resetTo(layoutState.scrollLimit, currentIndex);
        // 设置标记位置
        AbsoluteLayout.LayoutParams focusMarkParams = (AbsoluteLayout.LayoutParams)focusMark.getLayoutParams();
        int oldY = focusMarkParams.y;
        focusMarkParams.y = computeMarkY();
        focusMark.setLayoutParams(focusMarkParams);
    }

    @Override
    protected void onDeactivate() {
        ListItem v = scroller.getItem(currentIndex);
        if (v != null) {
            // While still focused, the cursor row is redrawn focused. Otherwise its button is kept
            // in focusState and the row is drawn unfocused; the 0 passed in is ignored by the
            // unfocused branch of setState.
            if (focused) {
                v.setState(PreviewItemView.buildState(focused, focusState));
            }
            else {
                focusState = v.getExtraInfo();
                v.setState(PreviewItemView.buildState(false, 0));
            }
        }
    }

    @Override
    public void setItemPosition(int offset, int index) {
        currentIndex = index;
        AbsoluteLayout.LayoutParams containerParams = (AbsoluteLayout.LayoutParams)container.getLayoutParams();
        // The offset is used as given, without clamping; PreviewView passes the offset that
        // saveState stored.
        layoutState.scrollLimit = offset;
        containerParams.y = layoutState.scrollLimit;
        scroller.resetTo(layoutState.scrollLimit, currentIndex);
        // 设置标记位置
        AbsoluteLayout.LayoutParams focusMarkParams = (AbsoluteLayout.LayoutParams)focusMark.getLayoutParams();
        int oldY = focusMarkParams.y;
        focusMarkParams.y = computeMarkY();
        focusMark.setLayoutParams(focusMarkParams);
    }

    private boolean moveForward(){
        // E.g. with itemCount 5 and currentIndex 4 there is no move and false is returned.
        if(itemCount > currentIndex + 1){
            final int oldIndex = currentIndex++;
            scroller.transitionTo(oldIndex, currentIndex);
        }else{
            return false;
        }
        return true;
    }

    private boolean moveBackward(){
        // At index 0, Up returns false, which PreviewView turns into a move to the collect button.
        if(currentIndex > 0){
            final int oldIndex = currentIndex--;
            scroller.transitionTo(oldIndex, currentIndex);
        }
        else {
            return false;
        }
        return true;
    }
}
