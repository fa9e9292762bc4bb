/*
 * Lays out a horizontally scrolling row of date-group columns and moves a focus frame over their
 * slots in response to D-pad, centre, menu and back keys. setData or setLastFocus builds a window
 * of up to eight CollectGroupView columns, each recorded in itemQueue as a CollectItem with its
 * data index. Moving past a screen edge scrolls with the Scroller; when the focused column is at
 * the window's end, the column from the far end is recycled. Focus is a column index (focusIndex)
 * plus a 1-based row in that column (groupItemFocusIndex, 3 being the top), and the frame's
 * margins are recomputed from both on each move. Selections and edit-mode changes go out through
 * CollectCustomListener, column moves through MoveFocusListener.
 */
package com.quadarix.baseView.mycollect;

import android.annotation.SuppressLint;
import android.content.Context;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.Scroller;

import com.quadarix.adapter.DateGroup;
import com.quadarix.baseCtrl.common.PosterFocusView;
import com.quadarix.helper.AppConfig;
import com.quadarix.helper.ViewScaler;
import com.quadarix.model.ProgramItem;
import com.dralavan.moa.R;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedList;
import java.util.Map;

@SuppressLint("ResourceAsColor")
public class MyCollectView extends ViewGroup {

    private Context context;
    private ProgramItem currentItem = null;

    /**
     * Column pitch: a column at data index i gets leftMargin i * 244 + firstItemOffset.
     */
    private int itemWidth = 244;
    private int itemHeight = 132;
    /**
     * Row pitch is itemHeight + itemGapY = 130, matching the slot spacing in CollectGroupView.
     */
    private int itemGapY = -2;

    private int firstItemOffset =32 ;
    /**
     * One DateGroup per column; dataCount mirrors its size.
     */
    private ArrayList dataList=null;
    /**
     * 当前焦点在第几个tab项
     */
    private int focusIndex = 0;
    private CollectCustomListener collectListener;
    /**
     * 焦点的起始left
     */
    private int focusLeftOffset = 30;
    /**
     * The image is placed 25 px left of the frame and 27 px higher (offsets 5 vs 30 and 101 vs
     * 128). With the sizes set in rebuildItems (293 x 192 against 243 x 135), this centres the
     * image horizontally on the frame.
     */
    private int focusImageLeftOffset = 5;

    /**
     * 焦点的起始top
     */
    private int focusTopOffset = 128;
    private int focusImageTopOffset = 101;

    /**
     * Visible slot count of the focused column, refreshed from getUsedCount whenever the lookup
     * finds that column.
     */
    private int groupItemCount = 0;
    /**
     * 当前焦点在groupItem第几个
     */
    private int groupItemFocusIndex = 3;
    /**
     * Number of DateGroups; it stays 0 after clearData, reset or a null setData.
     */
    private int dataCount = 0;


    /**
     * 编辑模式指示
     */
    private boolean editMode = false;
    /**
     * Also becomes false after a boundary hand-off; the up, down, left, right and centre key
     * handling depends on it.
     */
    private boolean hasFocus = false;
    /**
     * Set only by setLastFocus and never cleared in this class.
     */
    private boolean lastFocusRestored = false;
    private View focusView;
    private ImageView focusImage;
    /**
     * Built columns in data-index order, the first element holding the lowest position. A column
     * is found at offset focusIndex minus the first element's position.
     */
    private LinkedList itemQueue = new LinkedList();
    /**
     * Columns created by the last rebuild, used to push edit mode. Recycling moves these views
     * around rather than adding new ones.
     */
    private ArrayList itemViews = new ArrayList();
    /**
     * Wide enough (20000) to hold the columns at their absolute left margins; the whole container
     * moves when this view scrolls.
     */
    private RelativeLayout itemContainer = new RelativeLayout(getContext());

    /**
     * With 1, centre in edit mode calls markVideoRecord; with other values it calls
     * deleteVideoRecord. A value of 2 also suppresses the up-boundary callback.
     */
    private int type=1;
    private MoveFocusListener moveFocusListener;
    /**
     * 上次焦点属性的集合
     */
    private Map lastFocusMap=new HashMap();


    /**
     * smoothScrollBy chains each new scroll from its final X, and computeScroll pins that target
     * at the ends of the row.
     */
    protected Scroller scroller;
    public MyCollectView(Context context) {
        super(context);
        this.context=context;
        scroller = new Scroller(getContext());
    }

    /**
     * 左右移动焦点
     *
     * @param index
     * @param isRight
     */
    private void moveFocus(int index, boolean isRight) {
        // Callers set focusIndex to index before calling, because updateItemFocusState reads
        // focusIndex.
        updateItemFocusState();

        int firstItemIdx = 0;
        CollectItem nextItem = (CollectItem)itemQueue.get(index - ((CollectItem) itemQueue.getFirst()).position);
        if(nextItem != null && nextItem.position == index && nextItem.view != null) {
            groupItemCount = ((CollectGroupView) nextItem.view).getUsedCount();
        }
        // The row carries over from the previous column and is clamped to the target's visible
        // count; for example, row 3 becomes 1 when the target shows one item.
        if(this.groupItemFocusIndex > this.groupItemCount) {
            this.groupItemFocusIndex = this.groupItemCount;
        }
        RelativeLayout.LayoutParams focusViewParams = (RelativeLayout.LayoutParams) focusView.getLayoutParams();
        // Example: focusIndex 2 at row 3 gives left 2 * 244 + 30 = 518 and top 130 * 0 + 128 =
        // 128; row 1 gives top 388.
        focusViewParams.leftMargin = index * itemWidth  + focusLeftOffset;
        focusViewParams.topMargin = (itemHeight + itemGapY) * (3 - this.groupItemFocusIndex)
                + focusTopOffset;
        focusView.setLayoutParams(focusViewParams);
        RelativeLayout.LayoutParams focusImageParams = (RelativeLayout.LayoutParams) focusImage.getLayoutParams();
        focusImageParams.leftMargin = index * itemWidth + focusImageLeftOffset;
        focusImageParams.topMargin = (itemHeight + itemGapY) * (3 - this.groupItemFocusIndex)
                + focusImageTopOffset;
        focusImage.setLayoutParams(focusImageParams);

        if (isRight) {
            // firstItemIdx is the target's offset in the queue; the column before it loses its row
            // focus.
            firstItemIdx = index - ((CollectItem) itemQueue.getFirst()).position;

            CollectItem first = (CollectItem) itemQueue.get(firstItemIdx);

            if (firstItemIdx - 1 >= 0) {
                CollectItem last = (CollectItem) itemQueue.get(firstItemIdx - 1);
                if (last != null) {
                    ((CollectGroupView) last.view).setFocusAt(false, 0);
                }
            }
            if (first != null && first.position == index && first.view != null) {
                ((CollectGroupView) first.view).setFocusAt(true, this.groupItemFocusIndex);
                int[] point = new int[2];
                first.view.getLocationOnScreen(point);
                int leftX = point[0];
                // 当前项右边缘x坐标
                float Aplus2x = leftX + (itemWidth ) * ViewScaler
                        .getInstance(context).getScale();
                Log.d("MyCollectCustomView", "Left x ====" + leftX);
                // 大于1280产生滚动
                if (Aplus2x > 1280 * ViewScaler.getInstance(context).getScale()) {
                    // Scrolling by leftX - 1013 * scale brings the column's left edge to 1013 *
                    // scale on screen. For example, at scale 1 a column at 1100 scrolls by 87, so
                    // its right edge ends at 1257.
                    int moveX = leftX - (int) (1013 * ViewScaler.getInstance(context).getScale());
                    smoothScrollBy(moveX);

                    // 复用最左边的视图，移到最右边
                    if ((index + 1 < dataCount) && (firstItemIdx == (itemQueue.size() - 1))) {
                        // Recycles only when a next column exists and the target is the queue's
                        // last element. The head column is renumbered index + 1, moved to the tail
                        // and refilled, so the window keeps its size.
                        CollectItem removeItem = (CollectItem) itemQueue.poll();
                        removeItem.position = index  + 1;
                        itemQueue.addLast(removeItem);
                        RelativeLayout.LayoutParams focusParams = (RelativeLayout.LayoutParams) removeItem.view
                                .getLayoutParams();
                        // This margin is multiplied by the ViewScaler scale, unlike the margins
                        // set in rebuildItems.
                        focusParams.leftMargin = (int) (((index +1) * itemWidth
                                + firstItemOffset)
                                * ViewScaler.getInstance(context).getScale());
                        removeItem.view.setLayoutParams(focusParams);
                        ((CollectGroupView) removeItem.view).setData((DateGroup)dataList
                                .get(removeItem.position));
                    }

                }
            }

        } else {
            // Moving left, the column after the target loses its row focus.
            firstItemIdx = index - ((CollectItem) itemQueue.getFirst()).position;
            if (firstItemIdx + 1 < itemQueue.size()) {
                CollectItem last = (CollectItem) itemQueue.get(firstItemIdx + 1);
                if (last != null) {
                    ((CollectGroupView) last.view).setFocusAt(false, 0);
                }
            }
            CollectItem first = (CollectItem) itemQueue.get(firstItemIdx);
            if (first != null && first.position == index && first.view != null) {
                ((CollectGroupView) first.view).setFocusAt(true,
                        this.groupItemFocusIndex);
                int[] coord = new int[2];
                first.view.getLocationOnScreen(coord);
                int left = coord[0];
                Log.d("MyCollectCustomView", "Left x ====" + left);
                Log.d("MyCollectCustomView", "focusIndex ====" + index);
                // A column whose left edge is off screen is scrolled back by left - 32 * scale, so
                // its left edge lands at firstItemOffset * scale. For example, left -100 at scale
                // 1 scrolls by -132.
                if (left < 0) {
                    int move = left - (int) (firstItemOffset * ViewScaler.getInstance(context).getScale());
                    smoothScrollBy(move);
                    // 复用最右边的视图，移到最左边
                    if ((index - 1 >= 0) && (firstItemIdx == 0)) {
                        // Mirror of the right-hand recycling: the tail column becomes index - 1 at
                        // the head. This happens only when the target is the head and index is
                        // above 0.
                        CollectItem removeItem = (CollectItem) itemQueue.removeLast();
                        removeItem.position = index - 1;
                        itemQueue.addFirst(removeItem);
                        RelativeLayout.LayoutParams focusParams = (RelativeLayout.LayoutParams) removeItem.view
                                .getLayoutParams();

                        // 0为第一个
                        focusParams.leftMargin = (int) (((index - 1 ) * itemWidth + firstItemOffset)
                                * ViewScaler.getInstance(context).getScale());
                        removeItem.view.setLayoutParams(focusParams);
                        ((CollectGroupView) removeItem.view).setData((DateGroup)dataList
                                .get(removeItem.position));

                    }
                }
            }

        }

        if(moveFocusListener != null ){
            // Reports firstItemIdx as computed before any recycling; it is an offset in itemQueue,
            // not the data index.
            moveFocusListener.onFocusMove(firstItemIdx);
        }

    }

    /**
     * Moves the row in column index up or down, starting from the row the column itself reports as
     * focused. Going up past the visible count, or down below row 1, hands focus out through
     * onBoundaryReached instead of moving. The up hand-off needs type not equal to 2 and a
     * listener; the down hand-off needs edit mode and a listener. A hand-off sets hasFocus to
     * false, so the next up key calls setFocus(true) to take focus back.
     */
    private void moveGroupFocus(int index, boolean isUp) {
        int firstItemIdx = 0;
        firstItemIdx = index - ((CollectItem) itemQueue.getFirst()).position;
        CollectItem nextItem = (CollectItem)itemQueue.get(firstItemIdx);
        if(nextItem != null && nextItem.position == index && nextItem.view != null) {
            groupItemCount = ((CollectGroupView) nextItem.view).getUsedCount();
            groupItemFocusIndex = ((CollectGroupView) nextItem.view).getCurrentFocus();

            if (isUp) {
                // Example: row 2 of a two-item column is its top visible slot, so pressing up
                // reaches the boundary.
                if (groupItemFocusIndex + 1 > this.groupItemCount) {
                    if (type != 2) {
                        if (collectListener != null) {
                            collectListener.onBoundaryReached(isUp);
                            clearItemFocus();
                            hasFocus = false;
                            // Pushes the current edit mode to all built columns after focus leaves
                            // the row.
                            for (int i = 0; i < itemViews.size(); i++) {
                                ((CollectGroupView) itemViews
                                        .get(i)).setEditMode(editMode);
                            }
                        }
                    }
                } else {
                    // Up raises the row number, since row 3 is the top slot.
                    groupItemFocusIndex++;
                    RelativeLayout.LayoutParams focusViewParams = (RelativeLayout.LayoutParams) focusView.getLayoutParams();
                    focusViewParams.leftMargin = index * itemWidth  + focusLeftOffset;
                    focusViewParams.topMargin = (itemHeight + itemGapY) * (3 - this.groupItemFocusIndex)
                            + focusTopOffset;
                    focusView.setLayoutParams(focusViewParams);
                    RelativeLayout.LayoutParams focusImageParams = (RelativeLayout.LayoutParams) focusImage.getLayoutParams();
                    focusImageParams.leftMargin = index * itemWidth  + focusImageLeftOffset;
                    focusImageParams.topMargin = (itemHeight + itemGapY) * (3 - this.groupItemFocusIndex)
                            + focusImageTopOffset;
                    focusImage.setLayoutParams(focusImageParams);
                    ((CollectGroupView) nextItem.view).setFocusAt(true, this.groupItemFocusIndex);
                }
            } else {
                // Leaving through the bottom edge happens only in edit mode; otherwise down on row
                // 1 does nothing.
                if (groupItemFocusIndex - 1 < 1) {
                    if (collectListener != null && editMode) {
                        hasFocus = false;
                        collectListener.onBoundaryReached(isUp);
                        clearItemFocus();
                    }
                } else {
                    groupItemFocusIndex--;
                    RelativeLayout.LayoutParams focusViewParams = (RelativeLayout.LayoutParams) focusView.getLayoutParams();
                    focusViewParams.leftMargin = index * itemWidth  + focusLeftOffset;
                    focusViewParams.topMargin = (itemHeight + itemGapY) * (3 - this.groupItemFocusIndex)
                            + focusTopOffset;
                    focusView.setLayoutParams(focusViewParams);
                    RelativeLayout.LayoutParams focusImageParams = (RelativeLayout.LayoutParams) focusImage.getLayoutParams();
                    focusImageParams.leftMargin = index * itemWidth  + focusImageLeftOffset;
                    focusImageParams.topMargin = (itemHeight + itemGapY) * (3 - this.groupItemFocusIndex)
                            + focusImageTopOffset;
                    focusImage.setLayoutParams(focusImageParams);
                    ((CollectGroupView) nextItem.view).setFocusAt(true, this.groupItemFocusIndex);
                }
            }

        }
    }

    /**
     * Resets the data state before a new list is stored; itemViews is cleared later by
     * rebuildItems.
     */
    private void clearData() {

        if(dataList != null) {
            // Drops the reference to the caller's list and leaves that list intact.
            dataList = new ArrayList();
        }
        itemQueue.clear();
        this.dataCount = 0;

    }
    /**
     * 更新焦点位置，比如
     * 从编辑状态返回后，焦点恢复
     */
    private void updateFocusPosition() {
        // Clamps focusIndex to the last column; for example, 9 becomes 7 when there are eight
        // groups.
        if(focusIndex >= dataList.size()){
            focusIndex = dataList.size() - 1;

        }
        int firstItemIdx = 0;
        firstItemIdx = focusIndex - ((CollectItem) itemQueue.getFirst()).position;
        CollectItem nextItem = (CollectItem)itemQueue.get(firstItemIdx);
        if(nextItem != null && nextItem.position == focusIndex && nextItem.view != null) {
            groupItemCount = ((CollectGroupView) nextItem.view).getUsedCount();
        }

        // Clamps the row to the column's visible count, then places the frame with the same
        // formula as moveFocus.
        if(this.groupItemFocusIndex > this.groupItemCount) {
            this.groupItemFocusIndex = this.groupItemCount;
        }
        RelativeLayout.LayoutParams focusViewParams = (RelativeLayout.LayoutParams) focusView.getLayoutParams();
        focusViewParams.leftMargin = focusIndex * itemWidth  + focusLeftOffset;
        focusViewParams.topMargin = (itemHeight + itemGapY) * (3 - this.groupItemFocusIndex) + focusTopOffset;
        focusView.setLayoutParams(focusViewParams);
        RelativeLayout.LayoutParams focusImageParams = (RelativeLayout.LayoutParams) focusImage.getLayoutParams();
        focusImageParams.leftMargin = focusIndex * itemWidth  + focusImageLeftOffset;
        focusImageParams.topMargin = (itemHeight + itemGapY) * (3 - this.groupItemFocusIndex) + focusImageTopOffset;
        focusImage.setLayoutParams(focusImageParams);
    }
    /**
     * Builds a fresh window of columns, the container, and new hidden focus frame views. Callers
     * empty itemQueue first, because this method only appends to it. On null or empty data it
     * removes all children and returns before building anything.
     */
    private void rebuildItems() {

        if(dataList == null || dataList.size() == 0){
            removeAllViews();
            return;
        }

        itemContainer.setLayoutParams(new RelativeLayout.LayoutParams(20000, RelativeLayout.LayoutParams.WRAP_CONTENT));
        itemContainer.removeAllViews();

        // With eight groups or fewer, or with focus in the first eight, columns 0 to min(8,
        // dataCount) - 1 are built.
        int visibleCount = Math.min(8, dataCount);
        itemViews.clear();
        // With focus beyond the first 8, the window ends one column past the focused one where data
        // allows, e.g. focusIndex 10 builds positions 4 to 11.
        if (dataCount > 8 && focusIndex > 7) {
            // 数据的序号从0开始，但是dataCount是从1开始
            if(focusIndex >= dataCount){
                focusIndex = dataCount - 1;
            }

            // Near the end of the data the start is pulled back so that eight columns still build.
            // For example, focusIndex 10 with 11 groups runs from min(4, 3) = 3 to below min(12,
            // 11) = 11, giving positions 3 to 10.
            for (int i = Math.min(focusIndex - 6, dataCount - 8); i < Math.min(focusIndex + 2, dataCount); i++) {
                CollectGroupView collectGroupView = new CollectGroupView(getContext());
                collectGroupView.setData((DateGroup)dataList.get(i));


                RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(
                        itemWidth, 800);
                // These margins are set unscaled, at i * 244 + 32.
                layoutParams.leftMargin = i * itemWidth  + firstItemOffset;
                collectGroupView.setLayoutParams(layoutParams);

                itemViews.add(collectGroupView);
                itemContainer.addView(collectGroupView);
                itemQueue.offer(new CollectItem(this, i, collectGroupView));
            }
        } else {
            for (int i = 0; i < visibleCount; i++) {
                CollectGroupView collectGroupView = new CollectGroupView(getContext());
                collectGroupView.setData((DateGroup)dataList.get(i));

                RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(
                        itemWidth, 800);
                layoutParams.leftMargin = i * itemWidth  + firstItemOffset;
                collectGroupView.setLayoutParams(layoutParams);
                itemViews.add(collectGroupView);
                itemContainer.addView(collectGroupView);
                itemQueue.offer(new CollectItem(this, i, collectGroupView));
            }
        }

        // The children of this view are the container first, then the frame, then the image, drawn
        // in that order.
        removeAllViews();
        addView(itemContainer);

        focusView = new PosterFocusView(getContext());

        // The frame starts at row 3 of column 0 and hidden; setFocus moves it and shows it.
        RelativeLayout.LayoutParams focusParams = new RelativeLayout.LayoutParams(
                243, 135);
        focusParams.leftMargin = focusLeftOffset;
        focusParams.topMargin = focusTopOffset;
        focusView.setLayoutParams(focusParams);
        focusView.setVisibility(View.INVISIBLE);
        addView(focusView);

        focusImage = new ImageView(getContext());
        RelativeLayout.LayoutParams focusImageParams = new RelativeLayout.LayoutParams(
                293, 192);
        focusImageParams.leftMargin = focusImageLeftOffset;
        focusImageParams.topMargin = focusImageTopOffset;
        focusImage.setLayoutParams(focusImageParams);
        focusImage.setImageResource(R.drawable.mycollect_focus_pic);
        focusImage.setVisibility(View.INVISIBLE);
        addView(focusImage);
    }

    /**
     * 根据当前焦点项更新各组时间日期的激活状态
     */
    private void updateItemFocusState() {
        // Reads the focused group, so focusIndex must be a valid data index here.
        String dateType = ((DateGroup)dataList.get(focusIndex)).getTitle();
        String dateTime =((DateGroup)dataList.get(focusIndex)).getDate();
        // A title longer than six characters highlights only the focused column's label. Shorter
        // titles highlight every column whose stored title equals the focused group's date,
        // ignoring case.
        if(dateType.length() > 6){
            for (int i = 0; i < itemQueue.size(); i++) {
                CollectItem search = (CollectItem)itemQueue.get(i);
                ((CollectGroupView)search.view).setTimeDateActive(false);
            }
            int firstItemIdx = focusIndex - ((CollectItem) itemQueue.getFirst()).position;
            CollectItem nextItem = (CollectItem)itemQueue.get(firstItemIdx);
            if(nextItem != null && nextItem.position == focusIndex && nextItem.view != null) {
                ((CollectGroupView)nextItem.view).setTimeDateActive(true);
            }
            return;
        }

        for (int i = 0; i < itemQueue.size(); i++) {
            CollectItem search = (CollectItem)itemQueue.get(i);
            if(((CollectGroupView)search.view).getDateString().equalsIgnoreCase(dateTime)){
                ((CollectGroupView)search.view).setTimeDateActive(true);
            }else{
                ((CollectGroupView)search.view).setTimeDateActive(false);
            }
        }

    }

    /**
     * Turns off the date highlight of every built column; slot focus is left unchanged.
     */
    private void clearItemFocus() {

        if(dataList == null || dataList.size() <= 0){
            return;
        }

        for (int i = 0; i < itemQueue.size(); i++) {
            CollectItem search = (CollectItem)itemQueue.get(i);
            ((CollectGroupView)search.view).setTimeDateActive(false);
        }

    }

    /**
     * Runs from computeScroll on each frame, dimming columns that are cut by either screen edge.
     */
    private void updateItemAlpha() {
        if(itemQueue.size() == 0 ){
            return;
        }
        for (int i = 0; i < itemQueue.size(); i++) {
            CollectItem search = (CollectItem)itemQueue.get(i);

            int[] coord = new int[2];
            ((CollectGroupView)search.view).getLocationOnScreen(coord);
            // At scale 1, a column at x = 1200 reaches 1444 and crosses 1280, so it gets 0.3; one
            // at -50 reaches 194 and also gets 0.3.
            int leftX = coord[0];

            // 跨越屏幕左右边缘的项半透明显示
            if(((leftX < 0) && (leftX + itemWidth * ViewScaler
                    .getInstance(context).getScale()) > 0)
                    || ((leftX < 1280 * ViewScaler.getInstance(context).getScale()) && ((leftX + itemWidth * ViewScaler
                    .getInstance(context).getScale()) > 1280 * ViewScaler.getInstance(context).getScale()))){
                ((CollectGroupView)search.view).setItemAlpha(0.3f);
            }else{
                ((CollectGroupView)search.view).setItemAlpha(1f);
            }

        }

    }
    /** 设置焦点监听
    *
    * @param listener
    */
    public void setCollectCustomListener(CollectCustomListener listener) {
       this.collectListener = listener;
    }


    /**
     * 重置现场界面，用于加载loading
     */
    public void reset(){

        // Drops the reference to the caller's list and leaves that list intact.
        if(dataList != null) {
            dataList = new ArrayList();
        }
        // Returns focus to column 0 row 3 and leaves edit mode; the built views remain until the
        // next setData or setLastFocus.
        itemQueue.clear();
        this.dataCount = 0;
        groupItemCount = 0;
        groupItemFocusIndex = 3;
        focusIndex = 0;
        editMode = false;
        hasFocus = false;

    }
    /**
     * Starts from the scroller's final X rather than its current X, so a scroll requested
     * mid-animation adds to the pending target. The duration equals the distance, for example 87
     * px over 87 ms.
     */
    public void smoothScrollBy(int moveX) {
        if (scroller != null) {
            scroller.startScroll(scroller.getFinalX(), 0, moveX, 0, Math.abs(moveX));
            invalidate();
        }
    }
    public boolean isLastFocusRestored() {
        return lastFocusRestored;
    }

    /**
     * Alpha is updated first; at column 0 or at the last column, the target X is then overwritten
     * on every frame.
     */
    @Override
    public void computeScroll() {
        updateItemAlpha();
        if(focusIndex == 0){
            if (scroller != null) {
                // Focus on column 0 pins the scroll target at 0, so the row returns to its start.
                scroller.setFinalX(0);
            }

        }else if (focusIndex == (dataCount-1) && dataCount > 6) {
            //最后一个 计算出最后一排的位置
            if (scroller != null) {
                // For the last column with more than six groups, the target X is (32 + 244 *
                // (dataCount - 1) - 995) * scale. For example, 10 groups give 1233 at scale 1,
                // leaving the last column's left edge 995 units from the view's left.
                scroller.setFinalX((int) ((firstItemOffset + itemWidth * (dataCount-1) - 995) *ViewScaler.getInstance(context).getScale()));
            }

        }


        // computeScrollOffset advances the animation; invalidate keeps frames coming until it
        // finishes.
        if (scroller.computeScrollOffset()) {
            scrollTo(scroller.getCurrX(), scroller.getCurrY());
            invalidate();
        }
    }

    /**
     * Acts on key-down only and still passes every event to super.
     */
    @Override
    public boolean dispatchKeyEvent(KeyEvent event) {
        int keyCode = event.getKeyCode();

        if (event.getAction() == KeyEvent.ACTION_DOWN) {
            switch (keyCode) {
                case KeyEvent.KEYCODE_DPAD_UP:
                    if (hasFocus) {
                        if (focusIndex < dataCount) {
                            moveGroupFocus(focusIndex, true);
                        }
                    } else {
                        // Without focus, up takes focus back, for example after leaving through
                        // the top boundary.
                        setFocus(true);
                    }
                    break;
                case KeyEvent.KEYCODE_DPAD_DOWN:
                    if (hasFocus) {
                        if (focusIndex < dataCount) {
                            moveGroupFocus(focusIndex, false);
                        }
                    }
                    break;
                case KeyEvent.KEYCODE_DPAD_LEFT:
                    if (hasFocus) {
                        int preIndex = focusIndex - 1;
                        if (preIndex >= 0) {
                            focusIndex = preIndex;
                            moveFocus(focusIndex, false);
                        }
                    }
                    break;
                case KeyEvent.KEYCODE_DPAD_RIGHT:
                    if (hasFocus) {
                        int nextIndex = focusIndex + 1;
                        if (nextIndex < dataCount) {
                            focusIndex = nextIndex;
                            moveFocus(focusIndex, true);
                        }
                    }

                    break;
                case KeyEvent.KEYCODE_DPAD_CENTER:
                    if (hasFocus) {
                        // In edit mode, centre marks or deletes the focused slot's program through
                        // AppConfig according to type, then calls onItemsChanged; otherwise it
                        // calls onItemSelected.
                        if (collectListener != null && itemQueue != null && itemQueue.size() != 0) {
                            int firstItemIdx = focusIndex - ((CollectItem)itemQueue.getFirst()).position;
                            CollectItem item = (CollectItem)itemQueue.get(firstItemIdx);
                            if(item != null && item.position == focusIndex && item.view != null) {
                                currentItem = ((CollectGroupView) item.view).getSelectMyCollectGroupItem();
                                if (editMode) {
                                    if(type == 1){
                                        AppConfig.getInstance().markVideoRecord(currentItem,true);
                                    }else{
                                        AppConfig.getInstance().deleteVideoRecord(currentItem,true);
                                    }

                                    collectListener.onItemsChanged();
                                } else {
                                    collectListener.onItemSelected(currentItem);
                                }

                            }
                        }

                    }else{
                        // Centre without focus only leaves edit mode, without updating the
                        // columns.
                        editMode = false;
                    }
                    break;

                case KeyEvent.KEYCODE_MENU:
                    // Menu toggles edit mode; leaving edit mode takes focus back if focus had
                    // left.
                    if(editMode){
                        editMode = false;
                        if(!hasFocus){
                            setFocus(true);
                        }
                    }else{
                        editMode = true;
                    }
                    for (int i = 0; i < itemViews.size(); i++) {
                        ((CollectGroupView) itemViews.get(i))
                                .setEditMode(editMode);
                    }
                    break;
                case KeyEvent.KEYCODE_BACK:
                    // Back only leaves edit mode; in both the menu and back cases, the current
                    // mode is then pushed to all columns.
                    if(editMode){
                        editMode = false;
                        if(!hasFocus){
                            setFocus(true);
                        }
                    }
                    for (int i = 0; i < itemViews.size(); i++) {
                        ((CollectGroupView) itemViews.get(i))
                                .setEditMode(editMode);
                    }
                    break;
                default:
                    break;
            }
        }

        return super.dispatchKeyEvent(event);
    }

    /**
     * 获取选中的节目
     *
     * @return
     */
    public ProgramItem getCurrentFocusItem() {
         // Returns the previous currentItem when the column at the expected offset does not hold
         // focusIndex.
         int firstItemIdx = 0;
        firstItemIdx = focusIndex - ((CollectItem)itemQueue.getFirst()).position;
        CollectItem item = (CollectItem)itemQueue.get(firstItemIdx);
        if(item != null && item.position == focusIndex && item.view != null) {
             currentItem = ((CollectGroupView)item.view).getSelectMyCollectGroupItem();
        }
        return currentItem;
    }

    public boolean getDataVaild() {

        return (dataList != null && dataList.size() > 0);

    }

    public boolean getFocus() {
        return hasFocus;
    }


    /**
     * 获取界面返回时焦点所在的位置索引
     * @return
     */
    public Map getLastFocus() {

        // Snapshots the state that setLastFocus reads back, under the same keys. The list is
        // stored by reference, and every call returns the same map object.
        lastFocusMap.clear();

        lastFocusMap.put("groupItemFocusIndex",this.groupItemFocusIndex);
        lastFocusMap.put("mFocusIndex",this.focusIndex);
        lastFocusMap.put("groupItemCount",this.groupItemCount);
        lastFocusMap.put("groupItemFocusIndex",this.groupItemFocusIndex);
        lastFocusMap.put("dataList",this.dataList);
        lastFocusMap.put("focusFlag",this.hasFocus);
        lastFocusMap.put("dataCount",this.dataCount);

        return lastFocusMap;
    }


    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        // Each child sits at its margins times the ViewScaler scale, and the right and bottom
        // edges scale the measured size too. For example, at scale 1.5 a 243-wide frame at margin
        // 30 spans 45 to 409. Every child must carry RelativeLayout.LayoutParams.
        int childCount = this.getChildCount();
        for (int i = 0; i < childCount; i++) {
            View childView = this.getChildAt(i);
            int childHeight = childView.getMeasuredHeight();
            int childWidth = childView.getMeasuredWidth();
            RelativeLayout.LayoutParams lp = (RelativeLayout.LayoutParams) childView
                    .getLayoutParams();
            int childLeft = (int) (lp.leftMargin * ViewScaler.getInstance(context)
                    .getScale());
            int childTop = (int) (lp.topMargin * ViewScaler.getInstance(context)
                    .getScale());
            childView.layout(
                    childLeft,
                    childTop,
                    (int) ((childWidth + lp.leftMargin) * ViewScaler.getInstance(
                            context).getScale()),
                    (int) ((childHeight + lp.topMargin) * ViewScaler.getInstance(
                            context).getScale()));
        }
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {

        // Takes the spec sizes whatever the mode, and measures the children with the same specs.
        int widthSpecSize = MeasureSpec.getSize(widthMeasureSpec);

        int heightSpecSize = MeasureSpec.getSize(heightMeasureSpec);

        setMeasuredDimension(widthSpecSize, heightSpecSize);
        measureChildren(widthMeasureSpec, heightMeasureSpec);
    }


    /**
     * 设置输入数据
     *
     * @param dataList
     */
    public void setData(ArrayList dataList) {
        // clearData only drops the previously held list, so the caller's list stays intact.
        clearData();
        // Keeps the caller's list by reference; a null list leaves dataCount at 0, and
        // rebuildItems then removes every child.
        this.dataList = dataList;
        if(this.dataList != null) {
            this.dataCount = this.dataList.size();
        }
        rebuildItems();
    }
    /**
     * Applies or removes focus on the current column and row. It clamps both, refreshes the date
     * highlights, shows or hides the frame and image, and reapplies edit mode to all columns. With
     * null or empty data it returns at once, leaving hasFocus unchanged.
     */
    public void setFocus(boolean hasFocus) {
        int firstItemIdx = 0;
        if(dataList == null || dataList.size() ==0){
            return;
        }
        this.hasFocus = hasFocus;
        updateFocusPosition();
        updateItemFocusState();

        firstItemIdx = focusIndex - ((CollectItem)itemQueue.getFirst()).position;
        CollectItem nextItem = (CollectItem)itemQueue.get(firstItemIdx);
        if(hasFocus){
            if(focusImage.getVisibility() == View.INVISIBLE) {
                focusImage.setVisibility(View.VISIBLE);
            }
            if(focusView.getVisibility() == View.INVISIBLE) {
                focusView.setVisibility(View.VISIBLE);
            }
            if(nextItem != null && nextItem.position == focusIndex && nextItem.view != null) {
                ((CollectGroupView)nextItem.view).setFocusAt(true, this.groupItemFocusIndex);
            }

        }else{
            // Losing focus clears every row of the focused column.
            if(nextItem != null && nextItem.position == focusIndex && nextItem.view != null) {
                ((CollectGroupView)nextItem.view).setFocusAt(false, this.groupItemFocusIndex);
            }
            if(focusImage.getVisibility() == View.VISIBLE) {
                focusImage.setVisibility(View.INVISIBLE);
            }
            if(focusView.getVisibility() == View.VISIBLE) {
                focusView.setVisibility(View.INVISIBLE);
            }
        }
        for (int i = 0; i < itemViews.size(); i++) {
            ((CollectGroupView) itemViews.get(i))
                    .setEditMode(editMode);
        }
    }
    public void setFocusIndex(int pos) {
        this.focusIndex = pos;
    }

    /**
     * Sets the row on the focused column's slots without moving the frame; itemQueue must not be
     * empty.
     */
    public void setGroupItemFocusIndex(int Index) {
        this.groupItemFocusIndex = Index;
        int firstItemIdx = focusIndex - ((CollectItem)itemQueue.getFirst()).position;
        ((CollectGroupView) ((CollectItem)itemQueue.get(firstItemIdx)).view).setFocusAt(true, this.groupItemFocusIndex);
    }

    public void setLastFocus(Map map) {
        if(map != null){
            // Each value is cast and unboxed, so every key must be present in the map.
            this.groupItemFocusIndex = (int)map.get("groupItemFocusIndex");
            this.focusIndex = (int)map.get("mFocusIndex");
            this.groupItemCount = (int)map.get("groupItemCount");
            this.dataCount = (int)map.get("dataCount");
            this.groupItemFocusIndex = (int)map.get("groupItemFocusIndex");
            this.dataList = (ArrayList) map.get("dataList");
            this.hasFocus = (boolean) map.get("focusFlag");
        }
        // The queue is emptied before the rebuild, because rebuildItems only appends; with
        // focusIndex above 7, the window is built around it. The rebuild recreates the frame views
        // hidden.
        itemQueue.clear();
        rebuildItems();
        this.lastFocusRestored = true;
    }

    public void setMoveFocusListener(MoveFocusListener listener) {
        this.moveFocusListener=listener;

    }

    /**
     * Selects mark versus delete in edit mode, and whether the top boundary is reported.
     */
    public void setType(int pos){
        this.type = pos;
    }
}
