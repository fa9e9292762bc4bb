/*
 * Builds one item view per ListAdapter entry inside a single RelativeLayout and scrolls it by
 * moving that layout to -offset, in a row when layoutConfig.active is true and in a column
 * otherwise. reload lays out all items at once, recording each item's rectangle in itemRects and
 * its view in viewCache. D-pad keys change focusIndex through moveFocus: if the target item fits
 * in the viewport, only the callback is told; if not, scrollToRect works out a new offset, moves
 * the layout and animates the slide. The callback gets direction codes 0 left, 1 up, 2 right and 3
 * down, plus 4 for confirm. layoutConfig must be set, through setParams or the CursorState
 * constructor, before setAdapter, because reload reads it.
 */
package com.quadarix.baseView;

import android.content.Context;
import android.database.DataSetObserver;
import android.graphics.Rect;
import android.util.AttributeSet;
import android.view.KeyEvent;
import android.view.View;
import android.view.animation.LinearInterpolator;
import android.view.animation.TranslateAnimation;
import android.widget.AbsoluteLayout;
import android.widget.ListAdapter;
import android.widget.RelativeLayout;

import com.quadarix.baseCtrl.TagImageItemView;
import com.quadarix.helper.LogReporter;
import com.quadarix.model.ItemBounds;
import com.quadarix.util.CursorState;
import com.quadarix.util.IndexedCache;

import java.util.HashMap;
import java.util.Map;

public class TagImageListView extends AbsoluteLayout {       //标签图片列表
    /**
     * Index shown as selected; setFocus(true) moves it to focusIndex unless focusSelectFlag is
     * set.
     */
    private int selectIndex;
    /**
     * Scroll distance in pixels along the layout axis; contentLayout is positioned at -offset.
     */
    private int offset;
    /**
     * Running totals built by createItemParams: along the scroll axis they sum item sizes plus the
     * spacing after each item, including the last.
     */
    private int contentWidth;
    private int contentHeight;
    private OnTagSelectListener callback;
    private ListAdapter adapter;
    private RelativeLayout contentLayout;
    private String tag;
    /**
     * Offset saved by scrollToRect and subtracted from item positions in the non-scrolling
     * callback bounds, so those bounds are relative to the viewport.
     */
    private int downGap;
    private DataSetObserver dataObserver;
    private int lastIndex;
    private int lastSelectIndex;
    /**
     * When true, focusing the list leaves selectIndex alone and marks the focused item as pending
     * instead.
     */
    private boolean focusSelectFlag;
    private int focusIndex;
    /**
     * -1 means no pending item.
     */
    private int pendingFocusIndex;
    private View focusedView;
    /**
     * Maps item index to its Rect in contentLayout coordinates, before the scroll offset is
     * applied.
     */
    private Map itemRects;
    private IndexedCache viewCache;
    /**
     * Viewport size, recorded in onLayout; both stay 0 until the first layout pass.
     */
    private int viewportWidth;
    private int viewportHeight;
    /**
     * active picks a horizontal layout, pageIndex is the spacing added after each item, total is
     * the scroll animation length in milliseconds, and cursorRow and cursorCol, when not -1, force
     * the measured width and height.
     */
    private CursorState layoutConfig;

    public TagImageListView(Context context)
    {
        super(context);
        tag = "TagImageListView";
        callback = null;
        downGap = 0;
        lastIndex = -1;
        lastSelectIndex = -1;
        focusSelectFlag = false;
        focusIndex = 0;
        selectIndex = 0;
        pendingFocusIndex = -1;
        offset = 0;
        initView();
    }

    public TagImageListView(Context context, AttributeSet attrs)
    {
        super(context, attrs);
        tag = "TagImageListView";
        callback = null;
        downGap = 0;
        lastIndex = -1;
        lastSelectIndex = -1;
        focusSelectFlag = false;
        focusIndex = 0;
        selectIndex = 0;
        pendingFocusIndex = -1;
        offset = 0;
        initView();
    }

    public TagImageListView(Context context, AttributeSet attrs, int defStyle)
    {
        super(context, attrs, defStyle);
        tag = "TagImageListView";
        callback = null;
        downGap = 0;
        lastIndex = -1;
        lastSelectIndex = -1;
        focusSelectFlag = false;
        focusIndex = 0;
        selectIndex = 0;
        pendingFocusIndex = -1;
        offset = 0;
        initView();
    }

    /**
     * this(context) runs first, so setParams reloads with no adapter and only places the empty
     * content layout.
     */
    public TagImageListView(Context context, CursorState cursorState)
    {
        this(context);
        setParams(cursorState);
    }

    private android.widget.RelativeLayout.LayoutParams createItemParams
            (int index,
                    int itemWidth,
                    int itemHeight)
    {
        // Must be called in index order after resetState has zeroed the totals. Horizontal example
        // with spacing 10 and items 100 wide: item 0 gets 0 to 100 and contentWidth becomes 110,
        // then item 1 gets 110 to 210 and contentWidth becomes 220; contentHeight ends as the last
        // item's height.
        android.widget.RelativeLayout.LayoutParams lp= new android.widget.RelativeLayout.LayoutParams(itemWidth, itemHeight);
        if(layoutConfig.active)
        {
            contentHeight = itemHeight;
            lp.setMargins(contentWidth, 0, 0, 0);
            itemRects.put(index, new Rect(contentWidth, 0, contentWidth + itemWidth, itemHeight));
            contentWidth = contentWidth + itemWidth + layoutConfig.pageIndex;
        }
        else
        {
            contentWidth = itemWidth;
            lp.setMargins(0, contentHeight, 0, 0);
            itemRects.put(index, new Rect(0, contentHeight, itemWidth, contentHeight + itemHeight));
            contentHeight = contentHeight + itemHeight + layoutConfig.pageIndex;
        }
        return lp;
    }

    private void scrollToRect(Rect original, Rect destination)
    {
        int startOffset;
        int endOffset;
        int scrollOffset = offset;
        // Moving forward, the target's left edge becomes the viewport start unless that would run
        // past the content end, in which case offset is clamped to contentWidth - viewportWidth.
        // Example: contentWidth 1000, viewport 400, target left 700 gives offset 600, and an
        // origin at left 590 gives start -10 and end 100 relative to the new viewport.
        if(layoutConfig.active)
        {
            if(original.left < destination.left)
            {
                if(destination.left + viewportWidth > contentWidth)
                {
                    offset = contentWidth - viewportWidth;
                    startOffset = original.left - offset;
                    endOffset = destination.left - offset;
                    downGap = offset;
                }
                else
                {
                    offset = destination.left;
                    startOffset = 0;
                    endOffset = 0;
                    downGap = destination.left;
                }
                if(callback != null)
                    callback.onTagSelected(2, true, new ItemBounds(startOffset, 0, endOffset, 0));
            }
            else
            {
                // Moving back, a target that ends inside the first viewport width scrolls to 0;
                // otherwise its right edge plus spacing is aligned with the viewport's right edge,
                // e.g. right 500, spacing 10, viewport 400 gives offset 110 and end = left - 110.
                if(destination.right < viewportWidth)
                {
                    offset = 0;
                    endOffset = destination.left;
                    startOffset = original.left >= viewportWidth ? 0 : original.left;
                    downGap = 0;
                } else
                {
                    offset = (destination.right + layoutConfig.pageIndex) - viewportWidth;
                    startOffset = 0;
                    endOffset = destination.left - offset;
                    downGap = (destination.right + layoutConfig.pageIndex) - viewportWidth;
                }
                if(callback != null)
                    callback.onTagSelected(0, true, new ItemBounds(startOffset, 0, endOffset, 0));
            }
            // The layout jumps straight to its new position, and the animation starts at offset -
            // scrollOffset, the old position, so the content appears to slide from where it was.
            contentLayout.setLayoutParams(new LayoutParams(contentWidth, contentHeight, -offset, 0));
            startTranslate(contentLayout, layoutConfig.total, offset-scrollOffset, 0);
        }
        else
        {
            // Vertical mirror of the horizontal case, using top and bottom against viewportHeight
            // and reporting directions 3 and 1.
            if(original.top < destination.top)
            {
                if(destination.top + viewportHeight > contentHeight)
                {
                    offset = contentHeight - viewportHeight;
                    startOffset = original.top - offset;
                    endOffset = destination.top - offset;
                    downGap = offset;
                }
                else
                {
                    offset = destination.top;
                    startOffset = 0;
                    endOffset = 0;
                    downGap = destination.top;
                }
                if(callback != null)
                    callback.onTagSelected(3, true, new ItemBounds(0, startOffset, 0, endOffset));
            }
            else
            {
                if(destination.bottom < viewportHeight)
                {
                    offset = 0;
                    endOffset = destination.top;
                    startOffset = original.top < viewportHeight ? original.top : 0;
                    downGap = 0;
                }
                else
                {
                    offset = (destination.bottom + layoutConfig.pageIndex) - viewportHeight;
                    startOffset = 0;
                    endOffset = destination.top - offset;
                    downGap = (destination.bottom + layoutConfig.pageIndex) - viewportHeight;
                }
                if(callback != null)
                    callback.onTagSelected(1, true, new ItemBounds(0, startOffset, 0, endOffset));
            }
            contentLayout.setLayoutParams(new LayoutParams(contentWidth, contentHeight, 0, -offset));
            startTranslate(contentLayout, layoutConfig.total, 0, offset-scrollOffset);
        }
    }

    private void startTranslate(View view, int time, int offsetX, int offsetY)
    {
        // Translates from (offsetX, offsetY) back to zero over time milliseconds at constant
        // speed; the view's layout position is not changed by the animation.
        TranslateAnimation animation = new TranslateAnimation(offsetX, 0.0F, offsetY, 0.0F);
        animation.setDuration(time);       //display time
        animation.setInterpolator(new LinearInterpolator());     //linear interpolator
        view.startAnimation(animation);                         //start Animation
    }

    /**
     * Both indexes need entries in itemRects, that is 0 up to getCount() - 1; focusIndex and
     * focusedView are updated before any callback or scroll.
     */
    private void moveFocus(int originalIndex, int destinationIndex)
    {
        Rect original = (Rect)itemRects.get(originalIndex);
        Rect destination = (Rect)itemRects.get(destinationIndex);
        focusIndex = destinationIndex;
        focusedView = (View)viewCache.get(destinationIndex);
        if(layoutConfig.active)
        {
            int nScrollOffsetStart   = destination.left - offset;
            int nScrollOffsetEnd     = destination.right - offset;
            // The target lies fully inside the viewport at the current offset, so nothing scrolls
            // and the callback gets false with positions shifted by downGap.
            if(nScrollOffsetStart >= 0 && nScrollOffsetEnd <= viewportWidth){

                  if(callback != null)
                  {
                      byte byDirect;       //滑动方向
                      if(originalIndex < destinationIndex)
                          byDirect = 2;     // right
                      else
                          byDirect = 0;      // left
                      callback.onTagSelected(byDirect, false, new ItemBounds(original.left - downGap, original.top, destination.left - downGap, destination.top));
                  }
            }
            else
             {
                 scrollToRect(original, destination);      //adjust scroll
             }
        }
        else
        {
            int nScrollOffsetStart   = destination.top - offset;
            int nScrollOffsetEnd    = destination.bottom - offset;
            if(nScrollOffsetStart >= 0 && nScrollOffsetEnd <= viewportHeight){
                if(callback != null)
                {
                    byte byDirect;
                    if(originalIndex < destinationIndex)
                        byDirect = 3;     //down
                    else
                        byDirect = 1;      //up
                    callback.onTagSelected(byDirect, false, new ItemBounds(original.left, original.top - downGap, destination.left, destination.top - downGap));
                }
            }
            else
            {
                scrollToRect(original, destination);
            }
        }
    }

    private boolean isItemVisible(int index)
    {
        // An item counts as visible when any part of it, edges included, overlaps offset to offset
        // + viewport size. Example: offset 600, viewport 400, item 950 to 1050 gives 950 <= 1000
        // and 1050 >= 600, so it is visible; with no layoutConfig the result is false.
        Rect rectItem = (Rect)itemRects.get(index);
        boolean visible=false;
        if(null==layoutConfig){
            visible= false;
        }else{
            if(layoutConfig.active)
            {
                if(rectItem.left <= offset + viewportWidth)
                {
                    if(rectItem.right < offset)
                        visible= false;
                    else
                        visible= true;
                }
                else
                    visible= false;
            }
            else
            {
                if(rectItem.top <= offset + viewportHeight)
                {
                    if(rectItem.bottom < offset)
                        visible= false;
                    else
                        visible= true;
                }
                else
                    visible= false;
            }
        }
        return visible;
    }

    private boolean moveNext(int keyAction)
    {
        // Moves only on ACTION_DOWN; other actions return true and are consumed. At the last item
        // it returns false so the parent can move focus out of the list.
        boolean ret = true;
        if(keyAction== KeyEvent.ACTION_DOWN)
        {
            if(adapter != null && adapter.getCount() != 0 && focusIndex + 1 < adapter.getCount())
                moveFocus(focusIndex, focusIndex + 1);
            else
                ret = false;
        }
        return ret;
    }

    private boolean movePrevious(int keyAction)
    {
        // Same as moveNext toward index 0; at the first item it returns false.
        boolean ret = true;
        if(keyAction==KeyEvent.ACTION_DOWN)
        {
            if(adapter != null && adapter.getCount() != 0 && focusIndex - 1 >= 0)
                moveFocus(focusIndex, focusIndex - 1);
            else
                ret = false;
        }
        return ret;
    }

    //Layout Children Widget
    private void layoutItems()
    {
        // All adapter items are created at once with a null convertView, measured at their natural
        // size and kept in viewCache; both branches are the same, because createItemParams chooses
        // the axis.
        int startIndex=0;
        int number=adapter.getCount();
        if(layoutConfig.active)
        {
            for(int index = startIndex; index < number; index++)
            {
                View view = adapter.getView(index, null, contentLayout);
                int unspecifiedSpec=MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED);
                view.measure(unspecifiedSpec, unspecifiedSpec);
                viewCache.put(index, view);
                android.widget.RelativeLayout.LayoutParams lp= createItemParams(index, view.getMeasuredWidth(),
                        view.getMeasuredHeight());
                contentLayout.addView(view, lp);
            }

        }
        else
        {
            for(int index = startIndex; index < number; index++)
            {
                View view = adapter.getView(index, null, contentLayout);
                int unspecifiedSpec=MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED);
                view.measure(unspecifiedSpec, unspecifiedSpec);
                viewCache.put(index, view);
                android.widget.RelativeLayout.LayoutParams lp= createItemParams(index, view.getMeasuredWidth(),
                        view.getMeasuredHeight());
                contentLayout.addView(view, lp);
            }
        }
    }

    private boolean isNavigationKey(int keyId)
    {
        // Confirm always counts as navigation; arrows across the layout axis and all other keys
        // return false so dispatchKeyEvent passes them back unhandled.
        boolean ret=true;
        switch (keyId)
        {
            case KeyEvent.KEYCODE_DPAD_UP:
            case KeyEvent.KEYCODE_DPAD_DOWN:
                //horizontal list ignores up/down
                if(layoutConfig.active) {
                    ret=false;
                }
                break;
            case KeyEvent.KEYCODE_DPAD_LEFT:
            case KeyEvent.KEYCODE_DPAD_RIGHT:
                //vertical list ignores left/right
                if(!layoutConfig.active) {
                    ret=false;
                }
                break;
            case KeyEvent.KEYCODE_DPAD_CENTER:
                ret=true;
                break;
            default:
                ret=false;
                break;
        };
        return ret;
    }

    private void initView()
    {
        // resetState only touches focusedView here, which is still null; dataObserver is
        // registered with each adapter in setAdapter.
        resetState();
        Context ctx = getContext();
        contentLayout = new RelativeLayout(ctx);
        addView(contentLayout);
        dataObserver = new TagImageObserver(this);
        itemRects = new HashMap<Integer, Rect>();
        viewCache = new IndexedCache();
    }

    private void onSelectKey(int keyAction)
    {
        // Confirm reports direction 4 with no bounds, and only on key press.
        if(keyAction==KeyEvent.ACTION_DOWN && callback != null)
            callback.onTagSelected(4, false, null);
    }

    private void clearViews()
    {
        contentLayout.removeAllViews();
        viewCache.clear();
        itemRects.clear();
    }

    /**
     * offset and downGap are kept, so the layout is placed at the previous scroll position, or at
     * one stored by setScrollOffset. The focused item is set to 0 and receives focus only when
     * this view already has focus; with no items focusIndex stays -1.
     */
    final void reload()
    {
        resetState();
        clearViews();
        if(adapter != null && adapter.getCount() != 0)
        {
            layoutItems();
            focusIndex = 0;
            selectIndex = 0;
            focusedView = (View)viewCache.get(focusIndex);
            if(hasFocus())
                focusedView.requestFocus();
        }
        if(layoutConfig.active)
            contentLayout.setLayoutParams(new LayoutParams(contentWidth, contentHeight, -offset, 0));
        else
            contentLayout.setLayoutParams(new LayoutParams(contentWidth, contentHeight, 0, -offset));
        requestLayout();
    }

    /**
     * focusIndex stays -1 and the content size 0 until reload lays the items out again.
     */
    private void resetState()
    {
        if(focusedView != null)
            focusedView.clearFocus();
        focusedView = null;
        focusIndex = -1;
        contentWidth = 0;
        contentHeight = 0;
    }

    /**
     * The current focusIndex must be a laid-out index, as moveFocus requires.
     */
    public void moveFocusTo(int destinationIndex)
    {
        moveFocus(focusIndex, destinationIndex);
    }

    /**
     * Only stores the values; contentLayout moves at the next reload or scrollToRect.
     */
    public void setScrollOffset(int scrollOffset, int downGap)
    {
        offset = scrollOffset;
        this.downGap = downGap;
    }

    /**
     * Fills in the window position of the item at focusIndex, not selectIndex.
     */
    public void fillSelectLocation(LayoutParams layoutParams)
    {
        View view = (View)viewCache.get(focusIndex);
        int location[] = new int[2];
        view.getLocationInWindow(location);
        layoutParams.x = location[0];
        layoutParams.y = location[1];
    }

    public boolean isAtStart()
    {
        return offset == 0;
    }

    /**
     * Returns the item's slot in the viewport measured in units of its own size, or -1 when it is
     * not visible. Example: view left 700, offset 600, width 100 gives (700 - 600) / 100 = 1.
     */
    public int getItemIndexAt(int index)
    {
        Rect rectItem = (Rect)itemRects.get(index);
        int ret=-1;
        if(!isItemVisible(index)){
            ret =-1;
        } else{
            View view = (View)viewCache.get(index);
            if(layoutConfig.active)
            {
                int itemWidth = rectItem.right - rectItem.left;
                //index position in List
                ret = (view.getLeft() - offset) / itemWidth;
            }
            else
            {
                int itemHeight = rectItem.bottom - rectItem.top;
                //index position in List
                ret = (view.getTop() - offset) / itemHeight;
            }
        }
        return ret;
    }

    public boolean isAtEnd()
    {
        boolean ret=false;
        if(layoutConfig==null){
           return false;
        }else
        {
            if(layoutConfig.active)
            {
                // True when the content fits in the viewport, or when offset is exactly
                // contentWidth - viewportWidth, the clamp value scrollToRect sets on forward
                // moves.
                if(viewportWidth>=contentWidth){
                    ret=true;
                }else{
                    if(contentWidth==viewportWidth+offset) {
                        ret=true;
                    }else {
                        ret=false;
                    }
                }
            }
            else
            {
                if(viewportHeight>=contentHeight){
                    ret=true;
                }else{
                    if(contentHeight==viewportHeight + offset) {
                        ret=true;
                    }else {
                        ret=false;
                    }
                }
            }
        }

        return ret;
    }

    /**
     * Detaches from the adapter and drops the callback but leaves the built item views in place.
     */
    public void clearAdapter()
    {
        if(adapter != null)
            adapter.unregisterDataSetObserver(dataObserver);
        adapter = null;
        callback = null;
    }

    /**
     * Forgets the pending item without changing its highlight; cancelPendingFocus does the same.
     */
    public void clearPendingFocus()
    {
        pendingFocusIndex = -1;
    }

    @Override
    public boolean dispatchKeyEvent(KeyEvent event)
    {
        boolean ret=true;
        // The focused item sees every key first, and if it consumes the key the list does not
        // move.
        if(focusedView == null)
        {
           //no focused item yet
        }else{
           //when focusedView has handled the key event , not continue.
            if( focusedView.dispatchKeyEvent(event)){
                return true;
            }
        }
        int keyId = event.getKeyCode();
        if(isNavigationKey(keyId))
        {
            int keyAction = event.getAction();
            // Right and down go to moveNext and left and up go to movePrevious; confirm falls
            // through to return true even on release.
            if(KeyEvent.KEYCODE_DPAD_RIGHT != keyId && KeyEvent.KEYCODE_DPAD_DOWN != keyId)
            {
                if(KeyEvent.KEYCODE_DPAD_LEFT == keyId || KeyEvent.KEYCODE_DPAD_UP == keyId){
                    ret=movePrevious(keyAction);
                    return ret;
                }
                if(KeyEvent.KEYCODE_DPAD_CENTER == keyId) {
                    onSelectKey(keyAction);
                }
            }
            else
            {
                return moveNext(keyAction);
            }
        }else{
            //other key. not handled
            return false;
        }
        return ret;
    }

    public void cancelPendingFocus()
    {
        pendingFocusIndex = -1;
    }

    public ListAdapter getAdapter()
    {
        return adapter;
    }

    public int getCount()
    {
        return adapter != null ? adapter.getCount() : 0;
    }

    public int getDownGap()
    {
        return downGap;
    }

    public int getFocusIndex()
    {
        return focusIndex;
    }

    public int getOffset()
    {
        return offset;
    }

    public int getSelectIndex()
    {
        return selectIndex;
    }

    public boolean getSelectIsVisibility()
    {
        return isItemVisible(selectIndex);
    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b)
    {
        //record the viewport size
        if(changed)
        {
            viewportWidth = r - l;
            viewportHeight = b - t;
        }
        super.onLayout(changed, l, t, r, b);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec)
    {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        // cursorRow is used as the measured width and cursorCol as the height; either one at -1
        // keeps the normal measurement.
        if(layoutConfig == null || -1 == layoutConfig.cursorRow || -1 == layoutConfig.cursorCol)
        {
            //no fixed size configured
        }else{
            setMeasuredDimension(layoutConfig.cursorRow, layoutConfig.cursorCol);
        }
    }

    public void setAdapter(ListAdapter adapter)
    {
        // Setting an equal adapter again does nothing, not even a reload; otherwise the observer
        // moves to the new adapter, and null is accepted and simply clears the items.
        if(this.adapter != null)
        {
            if(this.adapter.equals(adapter))
                return;
            this.adapter.unregisterDataSetObserver(dataObserver);
        }
        this.adapter = adapter;
        if(this.adapter != null)
            this.adapter.registerDataSetObserver(dataObserver);
        reload();
    }

    public void setCallBack(OnTagSelectListener callBack)
    {
        callback = callBack;
    }

    public void setFocus(boolean focused)
    {
        // Items must be TagImageItemView instances, and selectIndex and focusIndex must both be
        // laid-out indexes, because both views are looked up and cast.
        View selectView = (View)viewCache.get(selectIndex);
        View focusView = (View)viewCache.get(focusIndex);
        if(focused)//has Focus
        {
            //已存在待定视图时，并且联动
            if(pendingFocusIndex != -1 && focusSelectFlag)
            {
                View tmpView = (View)viewCache.get(pendingFocusIndex);
                ((TagImageItemView)tmpView).setFocus(false);
                pendingFocusIndex = -1;
            }

            LogReporter.logDebug("tag","focusSelectFlag:"+focusSelectFlag+" mFocusedIndex:"+focusIndex+" mSelectIndex:"+selectIndex);
            // Without the flag the old selected item is unhighlighted and selection follows focus;
            // with the flag the focused item only becomes pending. In both cases the focused item
            // is then highlighted.
            if(!focusSelectFlag)
            {
             //联动选中
            ((TagImageItemView)selectView).setFocus(false);
            selectIndex = focusIndex;
              }
              else
            {
            //待定
            pendingFocusIndex = focusIndex;
            }
                ((TagImageItemView)focusView).setFocus(focused);
        }
        else//without focus
        {
            // 消除待定
            if(pendingFocusIndex != -1)
            {
                View tmpView = (View)viewCache.get(pendingFocusIndex);
                ((TagImageItemView)tmpView).setFocus(false);
            }
        }
    }

    /**
     * Unhighlights the given item and clears any pending index, whichever item it referred to.
     */
    public void setFocusCancel(int index)
    {
        View view = (View)viewCache.get(index);
        ((TagImageItemView)view).setFocus(false);
        pendingFocusIndex = -1;
    }

    public void setFocusIndex(int index)
    {
        focusIndex = index;
    }

    public void setFocusSelectFlag(boolean selectFlag)
    {
        focusSelectFlag = selectFlag;
    }

    /**
     * Takes effect at once: reload rebuilds all items for the new orientation and spacing.
     */
    public void setParams(CursorState layoutConfig)
    {
        this.layoutConfig = layoutConfig;
        reload();
    }

    public void setSelectIndex(int index)
    {
        selectIndex = index;
    }
}
