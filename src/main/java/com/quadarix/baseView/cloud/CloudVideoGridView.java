/*
 * Lays out a list of items as a vertically scrolling grid of two-item rows, or a single item with
 * a guide image, or a fixed text when there is nothing to show. setData(List) fills dataList and
 * rowCount, then buildRows creates the row views held in rowQueue, plus a shadow and a focus frame
 * drawn above them. dispatchKeyEvent turns up and down into moveToRow, which moves the frames,
 * scrolls and recycles the row view at the far end, and turns left and right into moveHorizontal,
 * which reports row edges to the CollectListener. computeScroll plays the scroll, and getLastFocus
 * with setLastFocus saves and restores focus.
 */
package com.quadarix.baseView.cloud;

import android.content.Context;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.Scroller;
import android.widget.TextView;

import com.quadarix.app.NavController;
import com.quadarix.baseCtrl.common.PosterFocusView;
import com.quadarix.helper.CommonUtil;
import com.quadarix.helper.ViewScaler;
import com.dralavan.moa.R;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;

public class CloudVideoGridView extends ViewGroup {
    private CollectListener collectListener;
    private OnRowChangeListener rowListener;
    private int itemWidth = 492;
    private int rowHeight = 160;
    /**
     * Holders of the row views currently built, kept in ascending, consecutive rowIndex order, so
     * a data row's place in the queue is its index minus the first holder's rowIndex; recycling
     * moves a holder between the ends to keep this true.
     */
    private LinkedList rowQueue;
    /**
     * Row views made by the last buildRows; they are only saved and restored through the focus
     * map, never used for lookup.
     */
    private ArrayList rowViews;
    private RelativeLayout contentLayout;
    private Context context;
    /**
     * Items in display order; row r shows items 2r and 2r+1.
     */
    private List dataList;
    /**
     * Focused row as an index into all rows, not into rowQueue.
     */
    private int focusRow;
    /**
     * True while the grid shows focus; up, down, right and center are ignored without it, and left
     * then takes focus.
     */
    private boolean focusFlag;
    /**
     * Frame margins are the column times itemWidth, or the row times rowHeight, plus these
     * offsets, before onLayout scales them by density.
     */
    private int focusLeftOffset;
    private int focusTopOffset;
    /**
     * Used item count of the focused row and the focused column within it, read back from the
     * row's VideoRowLayout.
     */
    private int groupItemCount;
    private int groupItemFocusIndex;
    private ImageView guideImage;
    private int rowCount;
    protected Scroller scroller;
    private View shadowView;
    private int shadowLeftOffset;
    private int shadowTopOffset;
    private TextView emptyView;
    /**
     * Factor that onLayout applies to every child's margins and size.
     */
    float density;
    private Map lastFocusMap;
    /**
     * Request to place the scroll target one row higher when the last vertical move went down;
     * setSwitchFlag sets it and setFocus clears it.
     */
    private boolean switchFlag;
    private boolean scrollDown;
    private View focusView;
    /**
     * Set only in single-item mode; while non-null, keys go to the listener instead of the grid.
     */
    private VideoItemView firstItemView;
    /**
     * Scratch list that fillTempList refills and that is passed to each row view's setData.
     */
    private List tempList;
    private int topOffset;

    public CloudVideoGridView(final Context context) {
        super(context);
        topOffset = 32;
        itemWidth = 492;
        rowHeight = 160;
        rowQueue = new LinkedList();
        rowViews = new ArrayList();
        contentLayout = new RelativeLayout(getContext());
        guideImage = null;
        rowCount = 0;
        focusRow = 0;
        focusLeftOffset = 157;
        shadowLeftOffset = 131;
        focusTopOffset = 31;
        shadowTopOffset = 5;
        groupItemCount = 0;
        groupItemFocusIndex = 0;
        focusFlag = false;
        emptyView = null;
        dataList = new ArrayList();
        // Read once here, so a later change to ViewScaler.scale does not reach this view.
        density = ViewScaler.scale;
        lastFocusMap = new HashMap();
        switchFlag = false;
        scrollDown = true;
        firstItemView = null;
        tempList = new ArrayList();
        this.context = context;
        scroller = new Scroller(getContext());
    }


    /**
     * Moves the frames and the row highlight onto row after focusRow has been set to it, then
     * scrolls when the row leaves the visible band. Downward example at density 1 with a scroll
     * target of 0: row 3 gives 160*4+32+170 = 842, which is above 720, so it scrolls by 842-670 =
     * 172; if row 3 was the last built row and row 4 exists, the first holder becomes row 4.
     */
    private void moveToRow(int row, boolean downward) {
        int totalRows;
        int currentRow;
        this.scrollDown = downward;
        // Clamps focusRow and the column against the target row and places the frames there first.
        updateFocusPosition();
        // Position of row inside rowQueue, clamped to the queue's ends; getFirst throws on an
        // empty queue, so rows must have been built.
        int fc = row - ((RowHolder) rowQueue.getFirst()).rowIndex;
        if (fc < 0) {
            fc = 0;
        } else if (rowQueue.size() > 0 && fc >= rowQueue.size()) {
            fc = rowQueue.size() - 1;
        }
        currentRow = fc;
        if (currentRow < rowQueue.size() && currentRow >= 0) {
            RowHolder h = (RowHolder) rowQueue.get(currentRow);
            // The count is taken only when the holder really is the requested row, not a clamped
            // neighbour.
            if (!(h == null || h.rowIndex != row || h.rowView == null)) {
                groupItemCount = ((VideoRowLayout) h.rowView).getUsedCount();
            }
            if (groupItemFocusIndex > groupItemCount) {
                groupItemFocusIndex = groupItemCount;
            }
            RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) focusView.getLayoutParams();
            // Margins before density scaling: column 1 on row 2 gives left 492+157 = 649 and top
            // 320+31 = 351.
            params.leftMargin = (groupItemFocusIndex * itemWidth) + focusLeftOffset;
            params.topMargin = (rowHeight * row) + focusTopOffset;
            focusView.setLayoutParams(params);
            params = (RelativeLayout.LayoutParams) shadowView.getLayoutParams();
            params.leftMargin = (groupItemFocusIndex * itemWidth) + shadowLeftOffset;
            params.topMargin = (rowHeight * row) + shadowTopOffset;
            shadowView.setLayoutParams(params);
            int rowPos;
            int scrollY;
            if (downward) {
                rowPos = row - ((RowHolder) rowQueue.getFirst()).rowIndex;
                if (rowPos >= rowQueue.size() || rowPos < 0) {
                    return;
                }
                RowHolder showFocusGroup = (RowHolder) rowQueue.get(rowPos);
                // Clears the highlight of the row just left, which is the one above.
                if (rowPos - 1 >= 0) {
                    h = (RowHolder) rowQueue.get(rowPos - 1);
                    if (h != null) {
                        ((VideoRowLayout) h.rowView).setFocusIndex(false, 0);
                    }
                }
                if (!(showFocusGroup == null || showFocusGroup.rowIndex != row || showFocusGroup.rowView == null)) {
                    ((VideoRowLayout) showFocusGroup.rowView).setFocusIndex(true, groupItemFocusIndex);
                    // How far the row's bottom edge, plus 170, lies below the current scroll
                    // target, in scaled pixels.
                    scrollY = ((int) (((((float) (rowHeight * (row + 1))) + ((float) topOffset)) + 170.0f) * density)) - scroller.getFinalY();
                    if (((float) scrollY) > 720.0f * density) {
                        scrollBy(scrollY - ((int) (670.0f * density)));
                        // recycle the top row view as the next row below
                        if (row + 1 < rowCount && rowPos == rowQueue.size() - 1) {
                            totalRows = row + 1;
                            h = (RowHolder) rowQueue.poll();
                            h.rowIndex = totalRows;
                            rowQueue.addLast(h);
                            RelativeLayout.LayoutParams param = (RelativeLayout.LayoutParams) h.rowView.getLayoutParams();
                            param.topMargin = (int) (((float) ((rowHeight * totalRows) + topOffset)) * density);
                            h.rowView.setLayoutParams(param);
                            // Refills the moved view with the items of its new row.
                            fillTempList(h.rowIndex);
                            ((VideoRowLayout) h.rowView).setData(tempList);
                        }
                    }
                }
            } else {
                // The upward case clears the row below, the one just left, before the bounds
                // check.
                rowPos = row - ((RowHolder) rowQueue.getFirst()).rowIndex;
                if (rowPos + 1 < rowQueue.size()) {
                    h = (RowHolder) rowQueue.get(rowPos + 1);
                    if (h != null) {
                        ((VideoRowLayout) h.rowView).setFocusIndex(false, 0);
                    }
                }
                if (rowPos >= rowQueue.size() || rowPos < 0) {
                    return;
                }
                RowHolder rowHolder = (RowHolder) rowQueue.get(rowPos);
                if (!(rowHolder == null || rowHolder.rowIndex != row || rowHolder.rowView == null)) {
                    ((VideoRowLayout) rowHolder.rowView).setFocusIndex(true, groupItemFocusIndex);
                    // Example at density 1 with a scroll target of 300: row 1 gives 0+32+170-300 =
                    // -98, which is below 50, so it scrolls by -98-22 = -120, to a target of 180.
                    scrollY = ((int) (((((float) (rowHeight * (row - 1))) + ((float) topOffset)) + 170.0f) * density)) - scroller.getFinalY();
                    if (((float) scrollY) < 50.0f * density) {
                        scrollBy(scrollY - ((int) ((((float) ((topOffset + 150) - 160)) * density))));
                        // recycle the bottom row view as the previous row above
                        if (row - 1 >= 0 && rowPos == 0) {
                            totalRows = row - 1;
                            h = (RowHolder) rowQueue.removeLast();
                            h.rowIndex = totalRows;
                            rowQueue.addFirst(h);
                            RelativeLayout.LayoutParams param = (RelativeLayout.LayoutParams) h.rowView.getLayoutParams();
                            param.topMargin = (int) (((float) ((rowHeight * totalRows) + topOffset)) * density);
                            h.rowView.setLayoutParams(param);
                            fillTempList(h.rowIndex);
                            ((VideoRowLayout) h.rowView).setData(tempList);
                        }
                    }
                }
            }
            // Reports rowPos, the position in rowQueue computed before any recycling, not the data
            // row index.
            if (rowListener != null) {
                rowListener.onRowChanged(rowPos);
            }
        }
    }

    // Collects the (up to two) items shown in the given row into tempList.
    private void fillTempList(int index) {
        tempList.clear();
        // Takes two items when a further item exists beyond them, otherwise the rest up to the
        // end. With 5 items, row 1 gives items 2 and 3, and row 2 gives item 4 only. Each element
        // is cast, so dataList must hold that one item type.
        if (index * 2 + 2 < dataList.size()) {
            for (int j = index * 2; j < index * 2 + 2; j++) {
                tempList.add((com.baidu.a.d) dataList.get(j));
            }
        } else {
            for (int j = index * 2; j < dataList.size(); j++) {
                tempList.add((com.baidu.a.d) dataList.get(j));
            }
        }
    }

    /**
     * Steps the focused column of row left or right, starting from the column the row view
     * reports. At the first or last used column it does not move: it tells collectListener which
     * edge was hit and clears focusFlag, or does nothing when there is no listener. Example: with
     * a row using 2 items, focus on column 1 and toRight, 1+1 >= 2 is an edge.
     */
    private void moveHorizontal(int row, boolean toRight) {
        updateFocusPosition();
        int fc = row - ((RowHolder) rowQueue.getFirst()).rowIndex;
        if (fc < rowQueue.size() && fc >= 0) {
            RowHolder h = (RowHolder) rowQueue.get(fc);
            if (h != null && h.rowIndex == row && h.rowView != null) {
                groupItemCount = ((VideoRowLayout) h.rowView).getUsedCount();
                groupItemFocusIndex = ((VideoRowLayout) h.rowView).getCurrentFocus();
                if (toRight) {
                    if (groupItemFocusIndex + 1 >= groupItemCount) {
                        if (collectListener != null) {
                            collectListener.onEdgeReached(toRight);
                            focusFlag = false;
                            return;
                        }
                        return;
                    }
                    groupItemFocusIndex++;
                    RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) this.focusView.getLayoutParams();
                    params.leftMargin = (groupItemFocusIndex * itemWidth) + focusLeftOffset;
                    params.topMargin = (rowHeight * row) + focusTopOffset;
                    this.focusView.setLayoutParams(params);
                    params = (RelativeLayout.LayoutParams) shadowView.getLayoutParams();
                    params.leftMargin = (groupItemFocusIndex * itemWidth) + shadowLeftOffset;
                    params.topMargin = (rowHeight * row) + shadowTopOffset;
                    shadowView.setLayoutParams(params);
                    ((VideoRowLayout) h.rowView).setFocusIndex(true, groupItemFocusIndex);
                } else if (groupItemFocusIndex - 1 < 0) {
                    if (collectListener != null) {
                        focusFlag = false;
                        collectListener.onEdgeReached(toRight);
                    }
                } else {
                    groupItemFocusIndex--;
                    RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) this.focusView.getLayoutParams();
                    params.leftMargin = (groupItemFocusIndex * itemWidth) + focusLeftOffset;
                    params.topMargin = (rowHeight * row) + focusTopOffset;
                    this.focusView.setLayoutParams(params);
                    params = (RelativeLayout.LayoutParams) shadowView.getLayoutParams();
                    params.leftMargin = (groupItemFocusIndex * itemWidth) + shadowLeftOffset;
                    params.topMargin = (rowHeight * row) + shadowTopOffset;
                    shadowView.setLayoutParams(params);
                    ((VideoRowLayout) h.rowView).setFocusIndex(true, groupItemFocusIndex);
                }
            }
        }
    }

    /**
     * Empties the data and the row queue and resets focus to row 0, column 0; the views are left
     * for the caller to replace.
     */
    private void clearData() {
        if (dataList != null) {
            dataList.clear();
        }
        rowQueue.clear();
        rowCount = 0;
        focusRow = 0;
        groupItemFocusIndex = 0;
    }

    /**
     * Rebuilds every child from dataList and rowCount: the row views first, then the shadow and
     * focus views, which are added last so they draw above the rows and stay invisible until
     * setFocus(true).
     */
    private void buildRows() {
        int i;
        // A fixed, very tall content height, so rows at large top margins still lie inside it.
        RelativeLayout.LayoutParams param = new RelativeLayout.LayoutParams(-2, 2500000);
        contentLayout.setLayoutParams(param);
        contentLayout.removeAllViews();
        // Without a focus window, up to the first six rows are built.
        int maxCount = Math.min(6, rowCount);
        rowViews.clear();
        // With more than six rows and focus past row 1, only four rows around the focus are built:
        // focusRow-1 to focusRow+2, or the last four when focusRow+3 exceeds rowCount. Example
        // with 10 rows: focus 4 builds rows 3 to 6, and focus 8 builds rows 6 to 9.
        if (rowCount > 6 && focusRow > 1) {
            if (focusRow >= rowCount) {
                focusRow = rowCount - 1;
            }
            if (focusRow + 3 > rowCount) {
                i = rowCount - 4;
                while (i < focusRow + 3 && i < rowCount) {
                    VideoRowLayout rowLayout = new VideoRowLayout(getContext());
                    fillTempList(i);
                    rowLayout.setData(tempList);
                    RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(-1, rowHeight);
                    params.topMargin = (rowHeight * i) + topOffset;
                    params.leftMargin = 150;
                    rowLayout.setLayoutParams(params);
                    this.rowViews.add(rowLayout);
                    this.contentLayout.addView(rowLayout);
                    // Holders are appended in ascending row order, which the position arithmetic
                    // in the move methods relies on.
                    this.rowQueue.offer(new RowHolder(this, i, rowLayout));
                    i++;
                }
            } else {
                i = this.focusRow - 1;
                while (i < this.focusRow + 3 && i < this.rowCount) {
                    VideoRowLayout rowLayout = new VideoRowLayout(getContext());
                    fillTempList(i);
                    rowLayout.setData(tempList);
                    RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(-1, this.rowHeight);
                    params.topMargin = (this.rowHeight * i) + this.topOffset;
                    params.leftMargin = 150;
                    rowLayout.setLayoutParams(params);
                    this.rowViews.add(rowLayout);
                    this.contentLayout.addView(rowLayout);
                    this.rowQueue.offer(new RowHolder(this, i, rowLayout));
                    i++;
                }
            }
        } else {
            for (i = 0; i < maxCount; i++) {
                VideoRowLayout rowLayout = new VideoRowLayout(getContext());
                fillTempList(i);
                rowLayout.setData(tempList);
                RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(-1, this.rowHeight);
                params.topMargin = (this.rowHeight * i) + this.topOffset;
                params.leftMargin = 150;
                rowLayout.setLayoutParams(params);
                this.rowViews.add(rowLayout);
                this.contentLayout.addView(rowLayout);
                this.rowQueue.offer(new RowHolder(this, i, rowLayout));
            }
        }
        // Child order sets drawing order: the content first, then the shadow, then the focus
        // frame.
        removeAllViews();
        addView(contentLayout);
        shadowView = new View(getContext());
        // The shadow is 56 wider and 36 taller than a cell, while the frame is 4 wider and 19
        // shorter than the row.
        RelativeLayout.LayoutParams shadowParams = new RelativeLayout.LayoutParams(this.itemWidth + 56, this.rowHeight + 36);
        shadowParams.leftMargin = this.shadowLeftOffset;
        shadowParams.topMargin = this.shadowTopOffset;
        shadowView.setLayoutParams(shadowParams);
        shadowView.setBackgroundDrawable(CommonUtil.loadNinePatchDrawable(NavController.getContext(), R.drawable.nohome_poster_shadow));
        shadowView.setVisibility(View.INVISIBLE);
        addView(shadowView);
        focusView = new PosterFocusView(getContext());
        RelativeLayout.LayoutParams focusParams = new RelativeLayout.LayoutParams(this.itemWidth + 4, this.rowHeight - 19);
        focusParams.leftMargin = this.focusLeftOffset;
        focusParams.topMargin = this.focusTopOffset;
        focusView.setLayoutParams(focusParams);
        focusView.setVisibility(View.INVISIBLE);
        addView(focusView);
    }

    /**
     * Clamps focusRow to the last row and the column to the focused row's last used item, then
     * moves both frames to that cell. It dereferences focusView and shadowView, so buildRows must
     * have run.
     */
    private void updateFocusPosition() {
        if (focusRow >= rowCount) {
            focusRow = rowCount - 1;
        }
        // A focusRow outside the built window falls back to the nearest end, but that holder's
        // count is used only if its rowIndex matches.
        int fc = focusRow - ((RowHolder) rowQueue.getFirst()).rowIndex;
        if (fc < 0) {
            fc = 0;
        } else if (rowQueue.size() > 0 && fc >= rowQueue.size()) {
            fc = rowQueue.size() - 1;
        }
        if (fc < rowQueue.size() && fc >= 0) {
            RowHolder h = (RowHolder) rowQueue.get(fc);
            if (h != null && h.rowIndex == focusRow && h.rowView != null) {
                groupItemCount = ((VideoRowLayout) h.rowView).getUsedCount();
            }
            // Example: column 1 on a row using a single item becomes column 0.
            if (groupItemFocusIndex + 1 > groupItemCount) {
                groupItemFocusIndex = groupItemCount - 1;
            }
            RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) this.focusView.getLayoutParams();
            params.leftMargin = (groupItemFocusIndex * this.itemWidth) + this.focusLeftOffset;
            params.topMargin = (this.rowHeight * this.focusRow) + this.focusTopOffset;
            this.focusView.setLayoutParams(params);
            params = (RelativeLayout.LayoutParams) this.shadowView.getLayoutParams();
            params.leftMargin = (groupItemFocusIndex * this.itemWidth) + this.shadowLeftOffset;
            params.topMargin = (this.rowHeight * this.focusRow) + this.shadowTopOffset;
            this.shadowView.setLayoutParams(params);
        }
    }

    /**
     * Rebuilds from the current dataList: with no items the fixed empty text replaces every child;
     * otherwise the rows are rebuilt and collectListener is told through onCollectCleared.
     */
    public void refresh() {
        if (dataList == null || dataList.size() == 0) {
            contentLayout.removeAllViews();
            removeAllViews();
            emptyView = new TextView(getContext());
            RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.MATCH_PARENT);
            params.topMargin = 200;
            emptyView.setTextColor(-2131759121);
            emptyView.setTextSize(28.0f);
            emptyView.setText("该栏目暂无视频");
            emptyView.setGravity(Gravity.CENTER_HORIZONTAL);
            addView(emptyView, params);
        } else {
            emptyView = null;
            buildRows();
            if (collectListener != null) {
                collectListener.onCollectCleared();
            }
        }
    }

    /**
     * Starts a one-second scroll of y2 from the scroller's final Y rather than its current Y, so
     * quick successive calls add up; computeScroll applies the steps.
     */
    public void scrollBy(int y2) {
        if (scroller != null) {
            scroller.startScroll(0, scroller.getFinalY(), 0, y2, 1000);
            invalidate();
        }
    }

    public boolean hasData() {
        if (dataList == null || dataList.size() == 0) {
            return false;
        }
        return true;
    }

    /**
     * Drops every child, all data and both listeners, and nulls the frames, so setData must run
     * before setFocus or key handling. The column is set to 3, which updateFocusPosition later
     * clamps to the focused row's last used item.
     */
    public void reset() {
        if (contentLayout != null) {
            contentLayout.removeAllViews();
        }
        removeAllViews();
        scroller.forceFinished(true);
        if (rowViews != null) {
            rowViews.clear();
        }
        if (tempList != null) {
            tempList.clear();
        }
        if (dataList != null) {
            dataList.clear();
        }
        rowQueue.clear();
        rowCount = 0;
        groupItemCount = 0;
        groupItemFocusIndex = 3;
        focusRow = 0;
        focusFlag = false;
        collectListener = null;
        rowListener = null;
        shadowView = null;
        focusView = null;
        guideImage = null;
    }

    /**
     * Runs on each draw. On the first row the target is forced to 0; on the last of more than four
     * rows it is forced to the bottom position, e.g. 160*9+32-340 = 1132 at density 1 for 10 rows.
     * The scroller is then stepped and the view invalidated until the scroll finishes.
     */
    @Override
    public void computeScroll() {
        if (focusRow == 0) {
            if (scroller != null) {
                scroller.setFinalY(0);
            }
        } else if (focusRow == rowCount - 1 && rowCount > 4 && scroller != null) {
            scroller.setFinalY((int) ((((((float) (rowHeight * (rowCount - 1))) + ((float) topOffset)) - 340.0f) * density)));
        }
        if (scroller.computeScrollOffset()) {
            scrollTo(scroller.getCurrX(), scroller.getCurrY());
            invalidate();
        }
    }

    /**
     * Acts only on key-down D-pad presses, then always hands the event to the superclass and
     * returns its result.
     */
    @Override
    public boolean dispatchKeyEvent(KeyEvent event) {
        if (event.getAction() == KeyEvent.ACTION_DOWN) {
            switch (event.getKeyCode()) {
                case KeyEvent.KEYCODE_DPAD_UP:
                    // A vertical move needs focus and a row beyond the current one; focusRow
                    // changes before moveToRow reads it.
                    if (firstItemView == null && scroller != null && focusFlag && this.focusRow - 1 >= 0) {
                        focusRow--;
                        moveToRow(focusRow, false);
                    }
                    break;
                case KeyEvent.KEYCODE_DPAD_DOWN:
                    if (firstItemView == null && scroller != null && focusFlag && this.focusRow + 1 < rowCount) {
                        focusRow++;
                        moveToRow(focusRow, true);
                    }
                    break;
                case KeyEvent.KEYCODE_DPAD_LEFT:
                    if (firstItemView == null) {
                        // While the empty text shows, left reports the left edge to the listener.
                        if (emptyView != null && emptyView.getVisibility() == View.VISIBLE && collectListener != null) {
                            collectListener.onEdgeReached(false);
                        }
                        if (focusFlag) {
                            if (focusRow < rowCount) {
                                moveHorizontal(focusRow, false);
                            }
                            break;
                        }
                        // Left on an unfocused grid takes focus instead of moving.
                        setFocus(true);
                        break;
                    }
                    // In single-item mode, left and right go straight to the listener as edges.
                    if (collectListener != null) {
                        collectListener.onEdgeReached(false);
                    }
                    break;
                case KeyEvent.KEYCODE_DPAD_RIGHT:
                    if (firstItemView == null) {
                        // As with left, the empty-text state reports onEdgeReached(false), not
                        // true.
                        if (emptyView != null && emptyView.getVisibility() == View.VISIBLE && collectListener != null) {
                            collectListener.onEdgeReached(false);
                        }
                        if (focusFlag && focusRow < rowCount) {
                            moveHorizontal(focusRow, true);
                        }
                        break;
                    }
                    if (collectListener != null) {
                        collectListener.onEdgeReached(true);
                    }
                    break;
                case KeyEvent.KEYCODE_DPAD_CENTER:
                    if (firstItemView == null) {
                        if (focusFlag && collectListener != null && focusRow < rowCount) {
                            // Finds the focused row's holder and reports its focused item.
                            int fc = focusRow - ((RowHolder) rowQueue.getFirst()).rowIndex;
                            if (fc < rowQueue.size() && fc >= 0) {
                                RowHolder h = (RowHolder) rowQueue.get(fc);
                                if (h != null && h.rowIndex == focusRow && h.rowView != null) {
                                    collectListener.onItemFocused(((VideoRowLayout) h.rowView).getFocusItemInfo());
                                }
                            }
                        }
                        break;
                    }
                    // In single-item mode, center reports the lone item's data.
                    collectListener.onItemFocused(firstItemView.getItemData());
                    break;
                default:
                    break;
            }
        }
        return super.dispatchKeyEvent(event);
    }

    public boolean getFocus() {
        return focusFlag;
    }

    /**
     * Always returns the same map instance, cleared and refilled on each call. The lists are
     * stored as copies, so a later reset or setData leaves the snapshot's lists intact.
     */
    public Map getLastFocus() {
        lastFocusMap.clear();
        // The keys must match the ones setLastFocus reads.
        lastFocusMap.put("mFocusIndex", focusRow);
        lastFocusMap.put("dataCount", rowCount);
        lastFocusMap.put("groupItemCount", groupItemCount);
        lastFocusMap.put("groupItemFocusIndex", groupItemFocusIndex);
        lastFocusMap.put("focusFlag", focusFlag);
        lastFocusMap.put("myGroupItemList", new ArrayList(rowViews));
        lastFocusMap.put("dataList", new ArrayList(dataList));
        lastFocusMap.put("tempList", new ArrayList(tempList));
        return lastFocusMap;
    }

    // Children are positioned by their margins, scaled by the screen density.
    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        int count = getChildCount();
        int height = 0;
        int width = 0;
        int left = 0;
        int top = 0;
        for (int index = 0; index < count; index++) {
            View childView = getChildAt(index);
            height = childView.getMeasuredHeight();
            width = childView.getMeasuredWidth();
            RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) childView.getLayoutParams();
            left = params.leftMargin;
            top = params.topMargin;
            // Example: density 1.5, a left margin of 150 and a measured width of 100 give a span
            // from 225 to 375.
            childView.layout((int) (((float) left) * density), (int) (((float) top) * density), (int) (((float) (left + width)) * density), (int) (((float) (top + height)) * density));
        }
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // Takes the full spec sizes whatever their mode, then measures the children with the same
        // specs.
        setMeasuredDimension(MeasureSpec.getSize(widthMeasureSpec), MeasureSpec.getSize(heightMeasureSpec));
        measureChildren(widthMeasureSpec, heightMeasureSpec);
    }

    public void setCollectCustomListener(CollectListener listener) {
        collectListener = listener;
    }

    /**
     * Single-item mode: clears the list data and shows one VideoItemView with the guide image
     * under it. It builds no rows or frames, so only the firstItemView branches of
     * dispatchKeyEvent apply.
     */
    public void setData(com.baidu.a.d item) {
        clearData();
        RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.MATCH_PARENT);
        contentLayout.setLayoutParams(params);
        contentLayout.removeAllViews();
        removeAllViews();
        firstItemView = new VideoItemView(context);
        firstItemView.setLayoutParams(new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT));
        ((RelativeLayout.LayoutParams) firstItemView.getLayoutParams()).leftMargin = 135;
        ((RelativeLayout.LayoutParams) firstItemView.getLayoutParams()).topMargin = 21;
        contentLayout.addView(firstItemView);
        guideImage = new ImageView(context);
        guideImage.setLayoutParams(new RelativeLayout.LayoutParams(1014, 296));
        ((RelativeLayout.LayoutParams) guideImage.getLayoutParams()).leftMargin = 135;
        ((RelativeLayout.LayoutParams) guideImage.getLayoutParams()).topMargin = 205;
        guideImage.setBackgroundResource(R.drawable.video_guide);
        contentLayout.addView(guideImage);
        firstItemView.setData(item);
        removeAllViews();
        addView(contentLayout);
    }

    /**
     * Replaces dataList with the given items and rebuilds the rows; a null or empty list shows the
     * empty text instead. Clearing firstItemView returns key handling to the grid.
     */
    public void setData(List data) {
        clearData();
        firstItemView = null;
        if (data == null || data.size() == 0) {
            contentLayout.removeAllViews();
            removeAllViews();
            emptyView = new TextView(getContext());
            RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.MATCH_PARENT);
            layoutParams.topMargin = 200;
            emptyView.setTextColor(-2131759121);
            emptyView.setTextSize(28.0f);
            emptyView.setText("该栏目暂无视频");
            emptyView.setGravity(Gravity.CENTER_HORIZONTAL);
            addView(emptyView, layoutParams);
            return;
        }
        emptyView = null;
        // The elements are added into dataList's own list, so later changes to the data list are
        // not seen.
        dataList.addAll(data);
        if (data != null) {
            // rowCount is size/2 rounded up: 5 items give 3 rows and 4 give 2.
            rowCount = data.size() % 2 == 0 ? data.size() / 2 : (data.size() / 2) + 1;
        }
        buildRows();
    }

    /**
     * Shows or hides both frames and the focused row's highlight, then sets the scroll target so
     * the focused row sits one row below the top. Does nothing without data.
     */
    public void setFocus(boolean focus) {
        if (dataList != null && dataList.size() != 0) {
            focusFlag = focus;
            updateFocusPosition();
            int fc = focusRow - ((RowHolder) rowQueue.getFirst()).rowIndex;
            if (fc >= rowQueue.size() || fc < 0) {
                return;
            }
            RowHolder rowHolder = (RowHolder) rowQueue.get(fc);
            if (focus) {
                if (shadowView.getVisibility() == View.INVISIBLE) {
                    shadowView.setVisibility(View.VISIBLE);
                }
                if (focusView.getVisibility() == View.INVISIBLE) {
                    focusView.setVisibility(View.VISIBLE);
                }
                if (!(rowHolder == null || rowHolder.rowIndex != focusRow || rowHolder.rowView == null)) {
                    ((VideoRowLayout) rowHolder.rowView).setFocusIndex(true, groupItemFocusIndex);
                }
            } else {
                if (!(rowHolder == null || rowHolder.rowIndex != focusRow || rowHolder.rowView == null)) {
                    ((VideoRowLayout) rowHolder.rowView).setFocusIndex(false, this.groupItemFocusIndex);
                }
                if (shadowView.getVisibility() == View.VISIBLE) {
                    shadowView.setVisibility(View.INVISIBLE);
                }
                if (focusView.getVisibility() == View.VISIBLE) {
                    focusView.setVisibility(View.INVISIBLE);
                }
            }
            // Focus in the last three of more than four rows pins the target so the last four rows
            // show: with 10 rows at density 1 that is 160*6+32 = 992.
            if (focusRow + 3 > rowCount && rowCount > 4) {
                if (scroller != null) {
                    scroller.setFinalY((int) ((((float) (rowHeight * (rowCount - 4))) + ((float) topOffset)) * density));
                    return;
                }
                return;
            } else if (scroller != null) {
                // Otherwise row focusRow-1 goes to the top, e.g. focus 3 gives 352 at density 1. A
                // pending switchFlag after a downward move uses focusRow-2 instead when focusRow
                // exceeds 2, and the flag is then cleared.
                if (!switchFlag || !scrollDown) {
                    scroller.setFinalY((int) (((float) ((rowHeight * (focusRow - 1)) + topOffset)) * density));
                    return;
                } else {
                    switchFlag = false;
                    if (focusRow > 2) {
                        scroller.setFinalY((int) (((float) ((rowHeight * (focusRow - 2)) + topOffset)) * density));
                    } else {
                        scroller.setFinalY((int) (((float) ((rowHeight * (focusRow - 1)) + topOffset)) * density));
                    }
                }
            }
        }
    }

    /**
     * Restores the fields that getLastFocus saved, under the same keys, then refresh rebuilds from
     * the restored dataList. Each key must be present with its saved type, since a missing number
     * fails on unboxing; a null map just refreshes the current state.
     */
    public void setLastFocus(Map savedFocus) {
        if (savedFocus != null) {
            focusRow = (Integer) savedFocus.get("mFocusIndex");
            rowCount = (Integer) savedFocus.get("dataCount");
            groupItemCount = (Integer) savedFocus.get("groupItemCount");
            groupItemFocusIndex = (Integer) savedFocus.get("groupItemFocusIndex");
            focusFlag = ((Boolean) savedFocus.get("focusFlag")).booleanValue();
            rowViews = (ArrayList) savedFocus.get("myGroupItemList");
            dataList = (List) savedFocus.get("dataList");
            tempList = (List) savedFocus.get("tempList");
        }
        refresh();
    }

    /**
     * setFocus consumes this when the last vertical move was downward.
     */
    public void setSwitchFlag(boolean flag) {
        switchFlag = flag;
    }
}
