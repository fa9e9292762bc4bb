/*
 * Drives a horizontally scrolling row of poster views inside an ExhibitionView, backed by a
 * PagedData source whose items are addressed by index and loaded in pages. Two indices are
 * tracked: focusIndex is the highlighted poster that left and right keys move, and currentIndex is
 * the selected program reported to itemListener. Views are pooled by index in a ReusePool:
 * moveFocus recycles views that leave the viewport, and fillItems rebinds or creates views that
 * enter it. The host must call onAttach before the other callbacks, each of which throws on a
 * mismatched view. focusRunnable is posted on the handler to refresh posters after data changes or
 * after movement pauses.
 */
package com.quadarix.baseView;

import android.content.Context;
import android.os.Handler;
import android.view.KeyEvent;
import android.view.View;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.view.animation.TranslateAnimation;
import android.widget.AbsoluteLayout;

import com.quadarix.baseCtrl.ShortPausePosterHView;
import com.quadarix.helper.PauseViewDimens;
import com.quadarix.helper.ViewScaler;
import com.quadarix.live.support.ExhibitionListener;
import com.quadarix.live.support.ExhibitionView;
import com.quadarix.live.support.ReusePool;
import com.quadarix.model.PageInfo;
import com.quadarix.model.ProgramItem;
import com.dralavan.moa.R;

import java.util.Iterator;
import java.util.Map;

class PosterRowController implements ExhibitionListener {
    private boolean attached = true;
    /**
     * Selected program index. It starts at playInfo.totalEpisodes and changes only on selection,
     * not on plain left or right movement.
     */
    public int currentIndex;
    PagedData dataSource;
    /**
     * Highlighted poster index. The D-pad moves only this index, and a center press turns it into
     * the selection.
     */
    private int focusIndex;
    private Animation focusAnimation;
    private View focusView;
    private Context context;
    private boolean hasFocus;
    private int viewportHeight;
    private ExhibitionView exhibitionView;
    /**
     * Host width in pixels. Together with scrollOffset it decides which slots are visible and when
     * the row must scroll.
     */
    private int viewportWidth;
    /**
     * False until a size has been stored; applyScroll needs the viewport size.
     */
    private boolean laidOut;
    private ProgramFocusCallback itemListener;
    private int contentHeight;
    private int contentWidth;
    private AbsoluteLayout scrollLayout;
    private String title;
    /**
     * Poster views keyed by index, plus a stack of detached views that recycleOutside pushes and
     * fillItems pops for reuse.
     */
    private ReusePool itemPool;
    private int itemCount;
    /**
     * Pixel offset of the content: scrollLayout sits at x = -scrollOffset, so 0 shows slot 0 at
     * the left edge.
     */
    private int scrollOffset;
    /**
     * Bound to the constructing thread's looper, so focusRunnable runs on that thread.
     */
    Handler handler;


    /**
     * Registers this object as the data source's page listener, and a RowRefocusCallback as its
     * change listener, before building the layout. itemCount is read once here and fixes both the
     * content width and the valid index range.
     */
    public PosterRowController(Context cxt, PageInfo playInfo, PagedData dataFetcher, ProgramFocusCallback listener) {
        this.context = cxt;
        this.dataSource = dataFetcher;
        dataFetcher.setPageListener(this);
        title = playInfo.title;
        currentIndex = playInfo.totalEpisodes;
        itemListener = listener;
        itemCount = dataSource.getTotal();
        handler = new Handler();

        dataSource.setChangeListener(new RowRefocusCallback(this));


        initLayout();
    }

    /**
     * Builds the pool, the content layout and the focus frame with its 100 ms fade-in. focusIndex
     * starts on the selection, and the row starts unscrolled.
     */
    private void initLayout() {
        itemPool = new ReusePool();

        laidOut = false;
        hasFocus = false;
        focusIndex = currentIndex;
        scrollOffset = 0;
        scrollLayout = new AbsoluteLayout(context);

        // Slots repeat every (C + S) = (posterSlotWidth + posterSlotGap) pixels but the last poster is A = posterItemWidth wide, so width =
        // (n-1)*(C+S) + A. Example: n=3, C=200, S=10, A=220 gives 3*210 + 10 = 640 = 2*210 + 220.
        contentWidth = itemCount
                * (PauseViewDimens.posterSlotWidth + PauseViewDimens.posterSlotGap)
                + (PauseViewDimens.posterItemWidth - PauseViewDimens.posterSlotWidth - PauseViewDimens.posterSlotGap);
        contentHeight = PauseViewDimens.posterItemHeight;

        focusView = new View(context);
        focusView.setBackgroundResource(R.drawable.short_pause_poster_focus);
        focusAnimation = new AlphaAnimation(0.0f, 1.0f);
        focusAnimation.setDuration(100);
    }

    /**
     * Only left, right and center count as navigation; onKeyEvent returns false for every other
     * key.
     */
    private boolean isNavKey(int code) {
        boolean result;

        switch (code) {
            case KeyEvent.KEYCODE_DPAD_LEFT:
            case KeyEvent.KEYCODE_DPAD_RIGHT:
            case KeyEvent.KEYCODE_DPAD_CENTER:
                result = true;
                break;
            default:
                result = false;
                break;
        }
        return result;
    }

    /**
     * Rebuilds the posters covering the current offset, so that items which have arrived since are
     * drawn.
     */
    final void onDataChanged() {
        dataSource.setReloading(true);
        refreshVisible(this.scrollOffset);


    }

    /**
     * Selects the nearest earlier index that has an item, scanning backward across page
     * boundaries. Returns false when there is no earlier index or only empty slots remain. When
     * the scan needs a page that is not loaded, that page is requested and true is returned with
     * the selection unchanged. Example: from index 20 the scan starts at 19 (page 2); reaching 9
     * switches to page 1, which is requested if missing.
     */
    public boolean focusPrevious() {
        boolean result = false;

        int prevIndex = currentIndex;
        prevIndex--;

        if (prevIndex < 0) {
            result = false;
        } else {
            // data is loaded in pages of 10 items
            int prevPageNumber = prevIndex / 10 + 1;

            if (dataSource.isPageLoaded(prevIndex)) {
                int tempIndex = prevIndex;
                ProgramItem item = null;


                // A null item is an empty slot, so the scan continues; the page check runs only
                // when the index enters a different page.
                while ((item = itemAt(tempIndex)) == null) {
                    tempIndex--;
                    if (tempIndex < 0) {
                        return false;
                    }
                    if (prevPageNumber != tempIndex / 10 + 1) {
                        if (dataSource.isPageLoaded(tempIndex)) {
                            prevPageNumber = tempIndex / 10 + 1;
                            continue;

                        } else {
                            dataSource.requestPage(tempIndex);
                            return true;

                        }

                    }

                }
                int oldIndex = currentIndex;
                this.currentIndex = tempIndex;


                itemListener.onProgramSelected(item);

                dataSource.clearLoading();

                // Either poster may be missing from the pool when it lies outside the visible
                // range, hence the null checks.
                ShortPausePosterHView preView = (ShortPausePosterHView) itemPool.get(oldIndex);
                if (preView != null) {
                    preView.setState(false, false);
                }
                ShortPausePosterHView curView = (ShortPausePosterHView) itemPool.get(currentIndex);
                if (curView != null) {
                    curView.setState(false, true);
                }

                // The highlight follows the selection and scrolls the row if the poster leaves the
                // viewport.
                moveFocus(focusIndex, currentIndex);
                result = true;


            } else {
                dataSource.requestPage(prevIndex);
                result = true;
            }
        }

        return result;
    }

    /**
     * Forward twin of focusPrevious. It scans toward itemCount - 1 under the same page rules and
     * returns false only when it runs off the end.
     */
    public boolean focusNext() {
        boolean result = false;

        int prevIndex = currentIndex;
        prevIndex++;

        if (prevIndex >= itemCount) {
            result = false;
        } else {
            // data is loaded in pages of 10 items
            int prevPageNumber = prevIndex / 10 + 1;

            if (dataSource.isPageLoaded(prevIndex)) {
                int tempIndex = prevIndex;
                ProgramItem item = null;


                while ((item = itemAt(tempIndex)) == null) {
                    tempIndex++;
                    if (tempIndex >= itemCount) {
                        return false;
                    }
                    if (prevPageNumber != tempIndex / 10 + 1) {
                        if (dataSource.isPageLoaded(tempIndex)) {
                            prevPageNumber = tempIndex / 10 + 1;
                            continue;

                        } else {
                            dataSource.requestPage(tempIndex);
                            return true;

                        }

                    }

                }

                int oldIndex = currentIndex;
                this.currentIndex = tempIndex;


                itemListener.onProgramSelected(item);

                dataSource.clearLoading();

                ShortPausePosterHView preView = (ShortPausePosterHView) itemPool.get(oldIndex);
                if (preView != null) {
                    preView.setState(false, false);
                }
                ShortPausePosterHView curView = (ShortPausePosterHView) itemPool.get(currentIndex);
                if (curView != null) {
                    curView.setState(false, true);
                }

                moveFocus(focusIndex, currentIndex);
                result = true;

            } else {

                dataSource.requestPage(prevIndex);
                result = true;
            }
        }

        return result;
    }

    /**
     * Rejects an index outside 0..itemCount-1 with a RuntimeException. Inside that range the
     * source may return null, which callers treat as an empty slot.
     */
    public ProgramItem itemAt(int index) {
        if (index < 0 || index >= itemCount) {
            throw new RuntimeException("索引不合法");
        }

        return dataSource.getItem(index);
    }

    /**
     * Selects newIndex or, if its slot is empty, the next index that has an item, using the page
     * rules of focusNext; it stops silently at the end. If newIndex's page is not loaded, only
     * that page is requested. It returns nothing, so callers cannot tell whether the selection
     * moved.
     */
    public void jumpTo(int newIndex) {
        int prevIndex = currentIndex;
        ProgramItem item = null;
        // data is loaded in pages of 10 items
        int prevPageNumber = newIndex / 10 + 1;

        if (dataSource.isPageLoaded(newIndex)) {
            int tempIndex = newIndex;
            while ((item = itemAt(tempIndex)) == null) {
                tempIndex++;
                if (tempIndex >= itemCount) {
                    return;
                }
                if (prevPageNumber != tempIndex / 10 + 1) {
                    if (dataSource.isPageLoaded(tempIndex)) {
                        prevPageNumber = tempIndex / 10 + 1;
                        continue;
                    } else {
                        dataSource.requestPage(tempIndex);
                        return;
                    }

                }
            }

            this.currentIndex = tempIndex;

            itemListener.onProgramSelected(item);

            dataSource.clearLoading();

            ShortPausePosterHView preView = (ShortPausePosterHView) itemPool.get(prevIndex);
            if (preView != null) {
                preView.setState(false, false);
            }
            this.currentIndex = tempIndex;
            ShortPausePosterHView curView = (ShortPausePosterHView) itemPool.get(currentIndex);
            if (curView != null) {
                curView.setState(false, true);
            }
            moveFocus(focusIndex, currentIndex);


        } else {

            dataSource.requestPage(newIndex);
        }
    }

    /**
     * Makes sure each index from startIndex to endIndex inclusive has a bound poster view. Pooled
     * views are reused; others come from the free stack or are created and scaled, then placed at
     * their slot. Every view is rebound on each call, taking the selected flag from currentIndex
     * and the highlight from focusIndex.
     */
    private void fillItems(int startIndex, int endIndex) {
        int index = 0;
        for (index = startIndex; index <= endIndex; index++) {
            ShortPausePosterHView txtView = null;
            // A view still keyed to this index is already a child of scrollLayout, so only popped
            // or new views are added.
            if (itemPool.contains(index)) {
                txtView = (ShortPausePosterHView) itemPool.get(index);
            } else {
                txtView = (ShortPausePosterHView) itemPool.pop();
                if (txtView == null) {
                    txtView = new ShortPausePosterHView(context);

                    ViewScaler.getInstance(context).scaleView(txtView);
                }

                scrollLayout.addView(txtView, layoutParamsFor(index));
            }

            ProgramItem item = itemAt(index);
            // An item without data still gets a slot drawn, with an empty image and title.
            if (null == item) {
                item = new ProgramItem();
                item.imageUrl = "";
                item.title = "";
            }


            txtView.setData(item.imageUrl, title, index == currentIndex, item.title);

            txtView.setFocus(index == focusIndex);

            // Recording the index lets later calls and recycleOutside find this view.
            itemPool.put(index, txtView);
        }
    }

    /**
     * Converts a content x to a slot index clamped to 0..itemCount-1. An x exactly on a slot
     * boundary maps to the slot before it, so an exclusive right edge such as viewportWidth +
     * offset leaves out the slot that starts there. Example with pitch 210: x 420 gives 2, then 1;
     * x 425 gives 2. With itemCount 0 the result is -1.
     */
    private int columnFor(int targetX) {

        int index = targetX / (PauseViewDimens.posterSlotWidth + PauseViewDimens.posterSlotGap);
        if ((targetX % (PauseViewDimens.posterSlotWidth + PauseViewDimens.posterSlotGap)) == 0) {
            index--;
        }

        if (index < 0) {
            index = 0;
        }

        if (index >= itemCount) {
            index = itemCount - 1;
        }

        return index;
    }

    /**
     * Moves the highlight from prevIndex to currentIndex (here the parameter shadows the field),
     * scrolling the row if the target leaves the viewport. Each call removes focusRunnable and
     * reposts it with a one-second delay, so the refresh runs only after movement has paused for a
     * second.
     */
    private void moveFocus(int prevIndex, int currentIndex) {
        focusIndex = currentIndex;
        dataSource.setReloading(false);

        handler.removeCallbacks(focusRunnable);
        handler.postDelayed(focusRunnable, 1000);

        AbsoluteLayout.LayoutParams itemLayoutParams = layoutParamsFor(currentIndex);

        // Moving right past the right edge puts the target's left edge at the viewport's left
        // edge, clamped to the content end. Example: viewport 600, content 1000, target x 630: 630
        // + 600 > 1000, so scrollOffset becomes 400.
        if (prevIndex < currentIndex && viewportWidth < itemLayoutParams.x + itemLayoutParams.width - scrollOffset) {
            AbsoluteLayout.LayoutParams scrollLayoutParams = (AbsoluteLayout.LayoutParams) scrollLayout
                    .getLayoutParams();
            int preOffset = scrollOffset;
            if (contentWidth < itemLayoutParams.x + viewportWidth) {
                scrollOffset = contentWidth - viewportWidth;
            } else {
                scrollOffset = itemLayoutParams.x;
            }
            // Recycling by the old offset keeps the posters that the slide animation still shows;
            // the posters for the new offset are filled next.
            recycleOutside(preOffset);
            refreshVisible(scrollOffset);

            scrollLayoutParams.x = -scrollOffset;
            scrollLayout.setLayoutParams(scrollLayoutParams);

            // The layout jumps to its new x at once. The animation starts it displaced by the
            // scroll delta, which is its old position, and slides it into place over 100 ms.
            TranslateAnimation scrollAnimation = new TranslateAnimation(scrollOffset - preOffset, 0f, 0f, 0f);

            scrollAnimation.setDuration(100);
            scrollLayout.startAnimation(scrollAnimation);
        }

        // Moving left past the left edge puts the target's right edge at the viewport's right
        // edge, or sets offset 0 if that would be negative.
        if (currentIndex < prevIndex && itemLayoutParams.x - scrollOffset < 0) {
            AbsoluteLayout.LayoutParams scrollLayoutParams = (AbsoluteLayout.LayoutParams) scrollLayout
                    .getLayoutParams();

            int preOffset = scrollOffset;
            if (itemLayoutParams.x + itemLayoutParams.width - viewportWidth < 0) {
                scrollOffset = 0;
            } else {
                scrollOffset = itemLayoutParams.x + itemLayoutParams.width - viewportWidth;
            }

            recycleOutside(preOffset);
            refreshVisible(scrollOffset);

            scrollLayoutParams.x = -scrollOffset;
            scrollLayout.setLayoutParams(scrollLayoutParams);

            TranslateAnimation scrollAnimation = new TranslateAnimation(scrollOffset - preOffset, 0f, 0f, 0f);
            scrollAnimation.setDuration(100);
            scrollLayout.startAnimation(scrollAnimation);
        }

        AbsoluteLayout.LayoutParams focusLayoutParams = (AbsoluteLayout.LayoutParams) focusView.getLayoutParams();

        int tempX = focusLayoutParams.x;

        // The focus frame sits at the slot's on-screen x plus the playerOffsetY inset.
        focusLayoutParams.x = itemLayoutParams.x - scrollOffset + PauseViewDimens.playerOffsetY;


        focusView.setLayoutParams(focusLayoutParams);


        // Both branches clear the old poster's highlight, give the new poster the row's focus
        // state and bring it to the front before redrawing.
        if (hasFocus) {
            ShortPausePosterHView preView = (ShortPausePosterHView) itemPool.get(prevIndex);

            preView.setFocus(false);

            ShortPausePosterHView curView = (ShortPausePosterHView) itemPool.get(currentIndex);

            curView.setFocus(hasFocus);
            curView.bringToFront();

            scrollLayout.invalidate();


        } else {
            ShortPausePosterHView preView = (ShortPausePosterHView) itemPool.get(prevIndex);

            preView.setFocus(false);


            ShortPausePosterHView nextPreView = (ShortPausePosterHView) itemPool.get(currentIndex);

            nextPreView.setFocus(hasFocus);
            nextPreView.bringToFront();
            scrollLayout.invalidate();


        }
    }

    /**
     * Removes from scrollLayout each pooled poster outside the slots visible at startOffset and
     * pushes it onto the free stack. A negative offset counts every index as visible, so nothing
     * is recycled.
     */
    private void recycleOutside(int startOffset) {
        int startIndex, endIndex;

        if (startOffset < 0) {
            startIndex = 0;
            endIndex = itemCount - 1;
        } else {
            startIndex = columnFor(startOffset);
            endIndex = columnFor(viewportWidth + startOffset);
        }
        Iterator<Map.Entry<Integer, View>> iterator = itemPool.iterator();
        while (iterator.hasNext()) {
            Map.Entry<Integer, View> entry = iterator.next();
            int index = entry.getKey();
            if (index >= startIndex && index <= endIndex) {
                continue;
            }

            ShortPausePosterHView itemView = (ShortPausePosterHView) entry.getValue();
            scrollLayout.removeView(itemView);
            itemPool.push(itemView);
            // Removal goes through the iterator so that the pool's map can change while it is
            // being walked.
            iterator.remove();
        }
    }

    /**
     * Fixed posterItemWidth×posterItemHeight slot at x = index*(posterSlotWidth + posterSlotGap) and y = playerPadding.
     */
    private AbsoluteLayout.LayoutParams layoutParamsFor(int index) {
        AbsoluteLayout.LayoutParams params = new AbsoluteLayout.LayoutParams(

                PauseViewDimens.posterItemWidth,
                PauseViewDimens.posterItemHeight,
                (PauseViewDimens.posterSlotWidth + PauseViewDimens.posterSlotGap) * index,
                PauseViewDimens.playerPadding);

        return params;
    }

    /**
     * Fills posters for the slots between offset and offset + viewportWidth; a negative offset
     * fills every index.
     */
    private void refreshVisible(int offset) {
        int startIndex = 0, endIndex = 0;

        if (offset < 0) {
            startIndex = 0;
            endIndex = itemCount - 1;
        } else {
            startIndex = columnFor(offset);
            endIndex = columnFor(viewportWidth + offset);
        }

        fillItems(startIndex, endIndex);
    }

    /**
     * Sets the scroll position from scratch for the selected index, after attach or a size change.
     * The offset is 0 when that poster fits; otherwise it uses the same alignment moveFocus uses
     * for a rightward move. Layout and focus frame move without animation, the visible posters are
     * filled, and focusRunnable is posted at once. Example: viewport 600, pitch 210, poster width
     * 220, six items (content 1270), index 3: 630 + 220 > 600 and 1270 ≥ 1230, so the offset is
     * 630.
     */
    private void applyScroll() {
        AbsoluteLayout.LayoutParams scrollLayoutParams = (AbsoluteLayout.LayoutParams) scrollLayout.getLayoutParams();
        AbsoluteLayout.LayoutParams focusLayoutParams = (AbsoluteLayout.LayoutParams) focusView.getLayoutParams();


        AbsoluteLayout.LayoutParams itemLayoutParams = layoutParamsFor(currentIndex);


        if (viewportWidth < itemLayoutParams.x + itemLayoutParams.width - scrollOffset) {
            if (contentWidth < itemLayoutParams.x + viewportWidth) {
                scrollOffset = contentWidth - viewportWidth;
            } else {
                scrollOffset = itemLayoutParams.x;
            }

            scrollLayoutParams.x = -scrollOffset;
        } else {
            scrollOffset = 0;
            scrollLayoutParams.x = 0;
        }

        focusLayoutParams.x = itemLayoutParams.x + PauseViewDimens.playerOffsetY - scrollOffset;

        scrollLayout.setLayoutParams(scrollLayoutParams);
        focusView.setLayoutParams(focusLayoutParams);
        refreshVisible(scrollOffset);
        handler.post(focusRunnable);


        ShortPausePosterHView curView = (ShortPausePosterHView) itemPool.get(focusIndex);
        curView.setFocus(hasFocus);
    }

    @Override
    public void onAttach(ExhibitionView view, int width, int height, boolean focus) {
        if (attached && exhibitionView == null) {
            exhibitionView = view;
            hasFocus = focus;

            exhibitionView.addView(scrollLayout, new AbsoluteLayout.LayoutParams(contentWidth, contentHeight, 0, 0));
            exhibitionView
                    .addView(focusView,
                            new AbsoluteLayout.LayoutParams(PauseViewDimens.posterFocusWidth, PauseViewDimens.posterFocusHeight,
                                    PauseViewDimens.playerOffsetY, PauseViewDimens.playerOffsetZero));

            if (width > 0 && height > 0) {
                viewportWidth = width;
                viewportHeight = height;
                laidOut = true;
                applyScroll();
            } else {
                laidOut = false;
            }
        } else {
            throw new RuntimeException("状态不一致");
        }
    }

    @Override
    public void onDetach(ExhibitionView view) {
        if (attached && exhibitionView != null && exhibitionView == view) {
            view.removeAllViews();
        } else {
            throw new RuntimeException("状态不一致");
        }
    }

    @Override
    public void onViewSizeChanged(ExhibitionView view, int width, int height) {
        if (attached && exhibitionView != null && exhibitionView == view) {
            if (laidOut) {
                if (viewportWidth != width || viewportHeight != height) {
                    viewportWidth = width;
                    viewportHeight = height;
                    applyScroll();
                }
            } else {
                viewportWidth = width;
                viewportHeight = height;
                laidOut = true;
                applyScroll();
            }
        } else {
            throw new RuntimeException("状态不一致");
        }
    }

    @Override
    public void onStateChanged(ExhibitionView view, boolean focused) {
        if (attached && exhibitionView != null && exhibitionView == view) {
            hasFocus = focused;
            if (laidOut) {
                ShortPausePosterHView itemView = (ShortPausePosterHView) itemPool.get(focusIndex);
                itemView.setFocus(hasFocus);
                itemView.bringToFront();
                scrollLayout.invalidate();
            }
        } else {
            throw new RuntimeException("状态不一致");
        }
    }

    @Override
    public boolean onKeyEvent(ExhibitionView view, KeyEvent event) {
        if (attached && exhibitionView != null && exhibitionView == view) {
            boolean result = false;

            int kc = event.getKeyCode();
            if (isNavKey(kc)) {
                int action = event.getAction();

                if (action == KeyEvent.ACTION_DOWN && KeyEvent.KEYCODE_DPAD_LEFT == kc) {
                    if (focusIndex > 0) {
                        moveFocus(focusIndex, focusIndex - 1);
                        result = true;
                    } else {
                        result = false;
                    }
                } else if (action == KeyEvent.ACTION_DOWN && KeyEvent.KEYCODE_DPAD_RIGHT == kc) {
                    if (focusIndex < itemCount - 1) {
                        moveFocus(focusIndex, focusIndex + 1);
                        result = true;
                    } else {
                        result = false;
                    }
                } else if (action == KeyEvent.ACTION_DOWN && KeyEvent.KEYCODE_DPAD_CENTER == kc
                        && itemListener != null) {


                    result = true;


                    if (focusIndex == currentIndex) {
                        itemListener.onProgramSelected(null);
                    } else {

                        ProgramItem item = itemAt(focusIndex);

                        if (item == null) {


                            // currentIndex is set to the empty slot so that focusNext scans from
                            // the slot after it. If nothing moved, because a page was requested or
                            // no later item exists, the old selection is restored. focusNext
                            // clears the empty slot's state rather than the old selection's, so
                            // the old selection is cleared here.
                            int oldIndex = currentIndex;
                            int startIndex = focusIndex;
                            currentIndex = focusIndex;
                            boolean moved = focusNext();
                            if (currentIndex == startIndex) {
                                currentIndex = oldIndex;
                            } else {
                                ShortPausePosterHView preView = (ShortPausePosterHView) itemPool.get(oldIndex);
                                if (preView != null) {
                                    preView.setState(false, false);
                                }
                            }
                            return moved;

                        } else {
                            int oldIndex = currentIndex;
                            ShortPausePosterHView preView = (ShortPausePosterHView) itemPool.get(oldIndex);
                            if (preView != null) {
                                preView.setState(false, false);
                            }
                            ShortPausePosterHView curView = (ShortPausePosterHView) itemPool.get(focusIndex);
                            if (curView != null) {
                                curView.setState(true, true);
                            }
                            currentIndex = focusIndex;

                            itemListener.onProgramSelected(item);

                            dataSource.clearLoading();
                        }
                    }
                } else {
                    result = true;
                }
            }

            return result;
        } else {
            throw new RuntimeException("状态不一致");
        }
    }

    /**
     * Field initializers run before the constructor body, so this task exists before anything
     * posts it.
     */
    Runnable focusRunnable = new ScrollRefocusTask(this);



}
