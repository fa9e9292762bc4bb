/*
 * Drives a vertical list of poster rows inside an ExhibitionView, moved with d-pad keys. Each row
 * sits at a fixed position in a tall AbsoluteLayout container. Scrolling sets the container's y to
 * minus scrollOffset, and only the rows in the visible window are bound, using views kept in a
 * ReusePool keyed by row index. Up and down move focusIndex with wrap-around, center commits it as
 * selectedIndex, and each move pauses the data source's loading until AutoScrollTask resumes it a
 * second after the last move. onAttach must come first; the other four callbacks throw unless they
 * come from that same view.
 */
package com.quadarix.baseView;

import android.content.Context;
import android.os.Handler;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.view.animation.TranslateAnimation;
import android.widget.AbsoluteLayout;

import com.quadarix.baseCtrl.ShortPausePosterView;
import com.quadarix.helper.PauseViewDimens;
import com.quadarix.helper.ViewScaler;
import com.quadarix.live.support.ExhibitionListener;
import com.quadarix.live.support.ExhibitionView;
import com.quadarix.live.support.ReusePool;
import com.quadarix.model.MediaTag;
import com.quadarix.model.PageInfo;
import com.quadarix.model.ProgramItem;
import com.dralavan.moa.R;

import java.util.Iterator;
import java.util.Map;

public class FocusGridController implements ExhibitionListener {

    /**
     * Content type passed to each row's setData; starts as the page title and becomes
     * "pictureAlbum" once an album row is bound.
     */
    private String contentType;

    // 数据管理类
    PagedDataLoader dataSource;
    private Context context;
    /**
     * Views currently bound, keyed by row index, plus a stack of detached views that pop and push
     * reuse.
     */
    private ReusePool viewPool;
    /**
     * Holds every row at its absolute position; its own y is minus scrollOffset.
     */
    private AbsoluteLayout container;
    /**
     * Focus frame added to the exhibition rather than the container, so it does not scroll with
     * the rows and its y is recomputed in viewport coordinates.
     */
    private View highlightView;
    /**
     * Read once from getTotal; row ranges are clamped to 0 through itemCount - 1.
     */
    private int itemCount;
    private int itemHeight;
    /**
     * Row pitch times itemCount plus gridEdgePadding at top and bottom; scrolling down is clamped
     * against it.
     */
    private int containerHeight;
    // 焦点监听器
    private ItemSelectionCallback itemListener;
    private ExhibitionView exhibition;
    private boolean attached;
    /**
     * Set once a non-zero viewport size is known; layout waits for it.
     */
    private boolean ready;
    /**
     * Exhibition focus flag; drives the highlight visibility and the focused row's focus state.
     */
    private boolean focused;
    /**
     * Viewport size from the exhibition; viewportHeight decides which rows are bound and when
     * moving focus must scroll.
     */
    private int viewportWidth;
    private int viewportHeight;
    // 当前的焦点
    private int focusIndex;
    /**
     * Pixels the container is scrolled up by.
     */
    private int scrollOffset;
    // 焦点动画
    private Animation focusAnimation;

    /**
     * Rows are read as MediaTag when this equals "pictureAlbum" ignoring case, otherwise as
     * ProgramItem.
     */
    private String dataType;//数据类型

    /**
     * Registers itself as the data source's complete listener and a RestartTimerListener for page
     * changes.
     */
    public FocusGridController(Context context, PageInfo playParams, PagedDataLoader dataSource, ItemSelectionCallback focusListener,String dataType) {
        this.attached = true;
        this.context = context;
        this.dataSource = dataSource;
        this.dataSource.setCompleteListener(this);
        this.contentType = playParams.title;
        // Must be set before initViews, which copies it into focusIndex; itemCount is also read
        // before initViews needs it for containerHeight.
        this.selectedIndex = playParams.totalEpisodes;
        this.itemListener = focusListener;
        this.itemCount = this.dataSource.getTotal();
        // new Handler() uses the constructing thread's Looper, so the delayed task runs on that
        // thread.
        this.handler = new Handler();
        this.dataType = dataType;
        this.dataSource.setPageListener(new RestartTimerListener(this));
        initViews();
    }

    Handler handler;
    /**
     * Field initialisers run before the constructor body, so this task exists before the page
     * listener can post it.
     */
    Runnable autoScrollTask = new AutoScrollTask(this);

    /**
     * Binds rows first through last inclusive. A row already in the pool keeps its view; otherwise
     * a recycled view, or a new scaled one, is added at the row's absolute spot. Every bound row
     * then gets its data, selected mark and focus refreshed, so calling this again after data
     * arrives fills in rows that were blank.
     */
    private void bindItems(int first, int last) {
        // 创建和借用视图
        for (int i = first; i <= last; i++) {
            ShortPausePosterView view;
            if (viewPool.contains(i)) {
                view = (ShortPausePosterView) viewPool.get(i);
            } else {
                view = (ShortPausePosterView) viewPool.pop();
                if (view == null) {
                    view = new ShortPausePosterView(this.context);
                    ViewScaler.getInstance(this.context).scaleView(view);
                }
                AbsoluteLayout.LayoutParams lp = createItemParams(i);
                container.addView(view, lp);
            }
            String title;
            String id;
            // getItem returns null out of range, and null rows are drawn with an empty title and
            // id.
            Object obj = getItem(i);
            if("pictureAlbum".equalsIgnoreCase(dataType)){
                MediaTag program = (MediaTag) obj;
                if (null == program) {
                    title = "";
                    id = "";
                } else {
                    title = program.description;
                    id = program.id;
                }
            }else{
                ProgramItem program = (ProgramItem) obj;
                if (null == program) {
                    title = "";
                    id = "";
                } else {
                    title = program.title;
                    id = program.id;
                }
            }
            // No other code resets contentType, so after any album row is bound it stays
            // "pictureAlbum".
            if("pictureAlbum".equalsIgnoreCase(dataType)){
                this.contentType = "pictureAlbum";
            }
            view.setData(title, this.contentType, i == selectedIndex, id);

            view.setFocus(i == this.focusIndex);
            // In album mode the listener is told about the focused row each time that row is
            // rebound, not only when focus moves.
            if (i == this.focusIndex) {
                if("pictureAlbum".equalsIgnoreCase(dataType)){
                    itemListener.onItemSelectedAt(getItem(this.focusIndex), this.focusIndex);
                }
            }

            // Keys the view under i so later contains, get and recycling find it.
            viewPool.put(i, view);
        }

    }

    /**
     * Builds the detached view tree; nothing reaches the exhibition until onAttach.
     */
    private void initViews() {
        this.viewPool = new ReusePool();
        this.ready = false;
        this.focused = false;
        this.focusIndex = selectedIndex;
        this.scrollOffset = 0;

        this.container = new AbsoluteLayout(this.context);

        // The row pitch here must match createItemParams and toPageIndex. With pitch 100, 20 rows
        // and padding 10, the container is 2020 high.
        int single = PauseViewDimens.playerProgressWidth + PauseViewDimens.playerOffsetNeg;
        containerHeight = single * itemCount + PauseViewDimens.gridEdgePadding * 2;
        itemHeight = PauseViewDimens.playerSeekHeight;

        this.highlightView = new View(this.context);
        this.highlightView.setBackgroundResource(R.drawable.short_video_pause_select);
        this.highlightView.setVisibility(View.INVISIBLE);

        this.focusAnimation = new AlphaAnimation(0f, 1f);
        this.focusAnimation.setDuration(100);
    }

    /**
     * Moves focus, scrolling only when the new row would fall outside the viewport. Then it moves
     * the highlight and swaps focus state from the old row view to the new one. The direction
     * tests compare indexes, so a wrap from first to last takes the downward branch and a wrap
     * from last to first the upward one.
     */
    private void moveFocus(int oldFocus, int newFocus) {

        this.focusIndex = newFocus;
        // Removing then reposting restarts the one-second wait on every move, so loading resumes
        // only a second after the last key.
        this.dataSource.setLoadEnabled(false);
        handler.removeCallbacks(autoScrollTask);
        handler.postDelayed(autoScrollTask, 1000);

        // itemListener可能为null
        if (itemListener != null) {
            // The item may be null when its page is not loaded yet.
            itemListener.onItemSelected(getItem(this.focusIndex));
        }

        AbsoluteLayout.LayoutParams lp = createItemParams(newFocus);
        // 向下移动移动，并且焦点不可见
        if (oldFocus < newFocus && viewportHeight < (lp.y + lp.height - scrollOffset)) {

            AbsoluteLayout.LayoutParams slp = (AbsoluteLayout.LayoutParams) this.container.getLayoutParams();
            int pre = this.scrollOffset;
            // Moving down past the viewport bottom puts the row at the top, unless that would show
            // past the end, when it clamps to the last full screen. Example: containerHeight 2020,
            // viewport 600, lp.y 1510: 2110 > 2020, so offset becomes 1420.
            if (containerHeight < lp.y + this.viewportHeight) {
                this.scrollOffset = containerHeight - viewportHeight;
            } else {
                this.scrollOffset = lp.y;
            }

            // Views outside the old offset's window go back to the pool first, so the bind that
            // follows can pop them for newly visible rows.
            recycleOutOfRange(pre);
            refreshRange(this.scrollOffset);
            // update offset
            slp.y = -this.scrollOffset;
            container.setLayoutParams(slp);

            // The layout has already jumped; the animation starts the container drawn offset minus
            // pre lower, at its old place, and slides it into the new one over 100 ms.
            TranslateAnimation ta = new TranslateAnimation(0, 0, this.scrollOffset - pre, 0);
            ta.setDuration(100);

            container.startAnimation(ta);
        }

        // 向上移动，并且焦点不可见
        if (newFocus < oldFocus && (lp.y - scrollOffset) < 0) {
            AbsoluteLayout.LayoutParams slp = (AbsoluteLayout.LayoutParams) this.container.getLayoutParams();
            int pre = this.scrollOffset;
            // Moving up past the top puts the row at the viewport bottom, clamped at 0. Example:
            // lp.y 310, height 90, viewport 600: 400 - 600 < 0, so offset 0.
            if ((lp.y + lp.height - viewportHeight) < 0) {
                this.scrollOffset = 0;
            } else {
                this.scrollOffset = lp.y + lp.height - viewportHeight;
            }

            recycleOutOfRange(pre);
            refreshRange(this.scrollOffset);
            // update offset
            slp.y = -this.scrollOffset;
            container.setLayoutParams(slp);

            TranslateAnimation ta = new TranslateAnimation(0, 0, this.scrollOffset - pre, 0);
            ta.setDuration(100);

            container.startAnimation(ta);
        }

        // update highlight
        AbsoluteLayout.LayoutParams hlp = (AbsoluteLayout.LayoutParams) highlightView.getLayoutParams();
        int pre = hlp.y;
        // Row y minus scrollOffset gives its viewport position, plus the fixed
        // playerOffsetSmallNeg adjustment.
        hlp.y = lp.y - scrollOffset + PauseViewDimens.playerOffsetSmallNeg;
        this.highlightView.setLayoutParams(hlp);

        // update item
        if (this.focused) {
            ((ShortPausePosterView) viewPool.get(oldFocus)).setFocus(false);
            ((ShortPausePosterView) viewPool.get(newFocus)).setFocus(focused);
            ((ShortPausePosterView) viewPool.get(newFocus)).bringToFront();

            this.container.invalidate();
        } else {
            ((ShortPausePosterView) viewPool.get(oldFocus)).setFocus(false);
            ((ShortPausePosterView) viewPool.get(newFocus)).setFocus(focused);
            ((ShortPausePosterView) viewPool.get(newFocus)).bringToFront();
            this.container.invalidate();
        }

    }

    /**
     * Lays the list out around selectedIndex, not focusIndex, after attach or a size change. If
     * that row's bottom lies below the viewport it scrolls as moveFocus does going down; otherwise
     * it returns to the top. It then binds the window and posts the resume task, then applies the
     * focus flag to the focused row and the highlight.
     */
    private void restoreFocusLayout() {
        AbsoluteLayout.LayoutParams slp = (AbsoluteLayout.LayoutParams) this.container.getLayoutParams();
        AbsoluteLayout.LayoutParams hlp = (AbsoluteLayout.LayoutParams) highlightView.getLayoutParams();

        AbsoluteLayout.LayoutParams clp = createItemParams(this.selectedIndex);

        // 向下移动移动，并且焦点不可见
        if (this.viewportHeight < (clp.y + clp.height - this.scrollOffset)) {

            if (containerHeight < clp.y + this.viewportHeight) {
                this.scrollOffset = containerHeight - viewportHeight;
            } else {
                this.scrollOffset = clp.y;
            }
            slp.y = -this.scrollOffset;
        } else {
            this.scrollOffset = 0;
            slp.y = 0;
        }

        hlp.y = clp.y - scrollOffset + PauseViewDimens.playerOffsetSmallNeg;

        container.setLayoutParams(slp);
        highlightView.setLayoutParams(hlp);

        refreshRange(scrollOffset);

        // With no delay, this re-enables loading and rebinds as soon as the current work returns.
        handler.post(autoScrollTask);

        (((ShortPausePosterView) viewPool.get(focusIndex))).setFocus(focused);
        if (focused) {
            this.highlightView.setVisibility(View.VISIBLE);
        } else {
            this.highlightView.setVisibility(View.INVISIBLE);
        }
    }

    /**
     * Binds the rows overlapping the viewport at offset; a negative offset binds every row.
     */
    private void refreshRange(int offset) {
        int first;
        int last;
        if (offset < 0) {
            first = 0;
            last = itemCount - 1;
        } else {
            first = toPageIndex(offset);
            last = toPageIndex(offset + this.viewportHeight);
        }

        bindItems(first, last);
    }

    /**
     * Shared by AutoScrollTask, RestartTimerListener and the center key; rebinding lets rows whose
     * data has since arrived show it.
     */
    final void refreshData() {
        this.dataSource.setLoadEnabled(true);
        this.refreshRange(scrollOffset);
    }

    /**
     * onKeyEvent consumes these for both press and release; only ACTION_DOWN acts.
     */
    private boolean isNavigationKey(int keyCode) {
        switch (keyCode) {
            case KeyEvent.KEYCODE_DPAD_UP:
            case KeyEvent.KEYCODE_DPAD_DOWN:
            case KeyEvent.KEYCODE_DPAD_CENTER:
                return true;
            default:
                return false;
        }
    }

    // 像素偏移量转化为数据索引
    private int toPageIndex(int pixelOffset) {
        // A pixel exactly on a row boundary counts toward the row above, so a row starting at the
        // viewport's bottom edge is not bound. With pitch 100: 250 gives 2, 300 gives 3 - 1 = 2,
        // and 0 gives -1, clamped to 0.
        int pageIndex = pixelOffset / (PauseViewDimens.playerProgressWidth + PauseViewDimens.playerOffsetNeg);
        if (pixelOffset % (PauseViewDimens.playerProgressWidth + PauseViewDimens.playerOffsetNeg) == 0) {
            pageIndex--;
        }

        if (pageIndex < 0) {
            pageIndex = 0;
        }

        if (pageIndex >= itemCount) {
            pageIndex = itemCount - 1;
        }
        return pageIndex;

    }

    /**
     * Row i sits at y = pitch * i + gridEdgePadding and x = scaleWidth(14), playerProgressWidth
     * tall; with pitch 100 and padding 10, row 3 is at y 310.
     */
    private AbsoluteLayout.LayoutParams createItemParams(int index) {
        AbsoluteLayout.LayoutParams lp = new AbsoluteLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,
                PauseViewDimens.playerProgressWidth,
                ViewScaler.scaleWidth(14),
                (PauseViewDimens.playerProgressWidth + PauseViewDimens.playerOffsetNeg) * index + PauseViewDimens.gridEdgePadding);
        return lp;
    }

    /**
     * Detaches every pooled view whose row lies outside the window for offset and pushes it onto
     * the free stack, leaving only that window's rows mapped.
     */
    private void recycleOutOfRange(int offset) {
        int first;
        int last;
        if (offset < 0) {
            first = 0;
            last = itemCount - 1;
        } else {
            first = toPageIndex(offset);
            last = toPageIndex(offset + this.viewportHeight);
        }

        Iterator<Map.Entry<Integer,ShortPausePosterView>> iterator = viewPool.iterator();
        while(iterator.hasNext()){
            Map.Entry<Integer, ShortPausePosterView> item = iterator.next();
            int index = item.getKey();
            if (index >= first && index <= last) {
                continue;
            }

            ShortPausePosterView shortPausePosterView = item.getValue();
            container.removeView(shortPausePosterView);
            viewPool.push(shortPausePosterView);
            // Removing through the iterator drops the mapping while the walk is in progress.
            iterator.remove();

        }
    }


    /**
     * Committed row, marked through setData and setState; starts from playParams.totalEpisodes.
     */
    public int selectedIndex;//选中项

    /**
     * Selects the first loaded row at or after index. If the page holding index, or a page the
     * walk enters, is not cached, it asks the data source to load that page and returns with the
     * selection unchanged. Reaching itemCount also returns unchanged.
     */
    public void selectIndex(int index) {

        int oldSelect = selectedIndex;

        // Pages are ten rows: index 27 is page 3, and stepping from 29 to 30 enters page 4, which
        // must be cached to keep walking.
        int p = index / 10 + 1;
        if (dataSource.isPageCached(index)) {
            int current = index;
            while (true) {
                Object o = getItem(current);
                if (o != null) {
                    selectedIndex = current;
                    itemListener.onItemSelected(o);
                    dataSource.clearLoading();

                    // Views are null for rows not bound right now; bindItems restores the mark
                    // from selectedIndex when they come back.
                    ShortPausePosterView oView = (ShortPausePosterView) viewPool.get(oldSelect);
                    if (oView != null) {
                        oView.setState(false, false);
                    }
                    selectedIndex = current;
                    ShortPausePosterView nView = (ShortPausePosterView) viewPool.get(selectedIndex);
                    if (nView != null) {
                        nView.setState(false, true);
                    }
                    // Focus follows the new selection and scrolls it into view.
                    moveFocus(this.focusIndex, this.selectedIndex);

                    break;
                }
                current++;
                if (current >= itemCount) {
                    return;
                }
                int np = current / 10 + 1;
                if (p != np) {
                    if (dataSource.isPageCached(current)) {
                        p = np;
                    } else {
                        dataSource.loadPageFor(current);
                        return;
                    }
                }
            }
        } else {
            dataSource.loadPageFor(index);
        }
    }

    /**
     * Clears the exhibition's children, which takes the container and highlight out of the view
     * tree.
     */
    @Override
    public void onDetach(ExhibitionView exhibition) {
        if (!attached || this.exhibition == null || this.exhibition != exhibition) {
            throw new RuntimeException("状态不一致");
        }

        exhibition.removeAllViews();
    }

    /**
     * The first size makes the controller ready and lays it out; later calls relayout only when
     * width or height changed.
     */
    @Override
    public void onViewSizeChanged(ExhibitionView exhibition, int w, int h) {
        if (!attached || this.exhibition == null || this.exhibition != exhibition) {
            throw new RuntimeException("状态不一致");
        }

        if (ready) {
            if (viewportWidth != w || viewportHeight != h) {
                viewportWidth = w;
                viewportHeight = h;

                restoreFocusLayout();
            }
        } else {
            viewportWidth = w;
            viewportHeight = h;
            ready = true;

            restoreFocusLayout();
        }

    }

    /**
     * Accepts one attach only. The container is added before the highlight so the highlight draws
     * above the rows, and a zero size leaves layout to onViewSizeChanged.
     */
    @Override
    public void onAttach(ExhibitionView exhibition, int w, int h, boolean focused) {
        if (!attached || this.exhibition != null) {
            throw new RuntimeException("状态不一致");
        }

        this.exhibition = exhibition;
        this.focused = focused;

        // 添加 container
        this.exhibition.addView(container, new AbsoluteLayout.LayoutParams(
                ViewGroup.LayoutParams.WRAP_CONTENT,
                containerHeight, 0, 0));

        // 添加高亮框
        this.exhibition.addView(highlightView, new AbsoluteLayout.LayoutParams(
                PauseViewDimens.playerVolumeWidth,
                PauseViewDimens.playerVolumeHeight,
                PauseViewDimens.playerOffsetSmall,
                PauseViewDimens.playerOffsetSmallNeg));

        if (w > 0 && h > 0) {
            this.viewportWidth = w;
            this.viewportHeight = h;

            ready = true;
            this.restoreFocusLayout();
        } else {
            ready = false;
        }
    }

    /**
     * Before the first layout only the flag is stored; restoreFocusLayout applies it later.
     */
    @Override
    public void onStateChanged(ExhibitionView exhibition, boolean focused) {
        if (!attached || this.exhibition == null || this.exhibition != exhibition) {
            throw new RuntimeException("状态不一致");
        }

        this.focused = focused;

        if (ready) {
            if (this.focused) {
                this.highlightView.setVisibility(View.VISIBLE);
            } else {
                this.highlightView.setVisibility(View.INVISIBLE);
            }
            ShortPausePosterView view = (ShortPausePosterView) this.viewPool.get(focusIndex);
            view.setFocus(this.focused);
            view.bringToFront();
            this.container.invalidate();
        }
    }

    /**
     * Same forward walk as selectIndex, starting after selectedIndex. Returns false at the list
     * end or when no loaded row remains. Returns true when a row was selected or a page load was
     * started; in the second case selectedIndex is unchanged.
     */
    public boolean selectNext() {
        boolean handled = false;
        int oldSelect = this.selectedIndex;
        int index = selectedIndex + 1;
        if (index >= itemCount) {
            handled = false;
        } else {
            int p = index / 10 + 1;
            if (dataSource.isPageCached(index)) {
                while (true) {
                    Object o = getItem(index);
                    if (o != null) {
                        selectedIndex = index;
                        itemListener.onItemSelected(o);

                        dataSource.clearLoading();

                        ShortPausePosterView oView = (ShortPausePosterView) viewPool.get(oldSelect);
                        if (oView != null) {
                            oView.setState(false, false);
                        }
                        ShortPausePosterView nView = (ShortPausePosterView) viewPool.get(selectedIndex);
                        if (nView != null) {
                            nView.setState(false, true);
                        }
                        moveFocus(this.focusIndex, this.selectedIndex);

                        handled = true;
                        break;
                    }
                    index++;
                    if (index >= itemCount) {
                        handled = false;
                        break;
                    }
                    int np = index / 10 + 1;
                    if (p != np) {
                        if (dataSource.isPageCached(index)) {
                            p = np;
                        } else {
                            dataSource.loadPageFor(index);
                            handled = true;
                            break;
                        }
                    }
                }
            } else {
                dataSource.loadPageFor(index);
                handled = true;
            }
        }
        return handled;
    }

    @Override
    public boolean onKeyEvent(ExhibitionView exhibition, KeyEvent event) {
        if (!attached || this.exhibition == null || this.exhibition != exhibition) {
            throw new RuntimeException("状态不一致");
        }

        int keyCode = event.getKeyCode();
        if (isNavigationKey(keyCode)) {
            int action = event.getAction();
            if (action == KeyEvent.ACTION_DOWN && KeyEvent.KEYCODE_DPAD_UP == keyCode) {
                if (focusIndex > 0) {
                    moveFocus(focusIndex, focusIndex - 1);
                    return true;
                } else if (focusIndex == 0) {
                    // Up on the first row wraps to the last; down on the last wraps to the first.
                    moveFocus(0, itemCount - 1);
                    return true;
                }
                return false;
            } else if (action == KeyEvent.ACTION_DOWN && KeyEvent.KEYCODE_DPAD_DOWN == keyCode) {
                if (focusIndex < itemCount - 1) {
                    moveFocus(focusIndex, focusIndex + 1);
                    return true;
                } else if (focusIndex == itemCount - 1) {
                    moveFocus(itemCount - 1, 0);
                    return true;
                }
                return false;
            } else if (action == KeyEvent.ACTION_DOWN && KeyEvent.KEYCODE_DPAD_CENTER == keyCode) {
                if (itemListener != null) {

                    // Center on the already selected row reports null to the listener instead of
                    // re-selecting it.
                    if (focusIndex == selectedIndex) {
                        itemListener.onItemSelected(null);
                        return true;
                    }
                    Object o = getItem(focusIndex);

                    // Focused row not loaded: selection moves to it and selectNext picks the next
                    // loaded row after it, or starts loading its page.
                    if (o == null) {
                        ShortPausePosterView oView = (ShortPausePosterView) viewPool.get(this.selectedIndex);
                        if (oView != null) {
                            oView.setState(false, false);
                        }
                        this.selectedIndex = focusIndex;
                        return selectNext();
                    }
                    else {
                        ShortPausePosterView oView = (ShortPausePosterView) viewPool.get(this.selectedIndex);
                        if (oView != null) {
                            oView.setState(false, false);
                        }
                        ShortPausePosterView nView = (ShortPausePosterView) viewPool.get(focusIndex);
                        if (nView != null) {
                            nView.setState(true, true);
                        }
                        this.selectedIndex = focusIndex;

                        // Rebinding passes the new selectedIndex to each visible row's setData.
                        refreshData();
                        itemListener.onItemSelected(o);

                        dataSource.clearLoading();
                        return true;
                    }
                }
            }
            // Navigation keys are consumed even when nothing happened, such as a release or a
            // center press with no listener.
            return true;
        }

        return false;
    }

    /**
     * Out-of-range positions return null without asking the data source.
     */
    public Object getItem(int position) {
        if (0 <= position && position < itemCount) {
            return dataSource.getItem(position);
        }
        return null;
    }

}
