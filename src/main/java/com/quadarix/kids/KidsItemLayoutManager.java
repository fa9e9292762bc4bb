/*
 * Lays out and virtualizes the rows of a KidsAnimGridView. Only rows that lie fully inside a
 * 560-unit window have views, kept in viewCache under their index and reused from the same pool.
 * Rows use a 69-unit pitch, are 61 high and start 8 down, all scaled through toPx. moveFocus moves
 * the highlight, pages the list in 552-unit steps when the target row is outside the window, and
 * writes focusIndex and selectIndex back into the owner. initLayout must run before any other
 * call, because it creates listLayout.
 */
package com.quadarix.kids;

import android.view.View;
import android.view.animation.TranslateAnimation;
import android.widget.AbsoluteLayout;

import com.quadarix.helper.ViewScaler;
import com.quadarix.live.support.ReusePool;
import com.nineoldandroids.view.ViewPropertyAnimator;

class KidsItemLayoutManager {
    private AbsoluteLayout listLayout;
    /**
     * Scaled pixels from the top of the content to the top of the window; kept between 0 and
     * contentHeight - toPx(560) when paging.
     */
    private int scrollOffset;
    private ReusePool viewCache;
    private int contentHeight;
    final KidsAnimGridView owner;


    KidsItemLayoutManager(KidsAnimGridView animGridView) {
        owner = animGridView;
        scrollOffset = 0;
        contentHeight = 0;
        viewCache = new ReusePool();
    }

    private void attachVisibleItems(int scrollY) {
        for (int i = 0; i < owner.data.items.size(); ++i) {
            // A row gets a view only if it has none yet and lies fully within the window starting
            // at scrollY.
            if (!viewCache.contains(Integer.valueOf(i)) && isItemInRange(i, scrollY)) {
                // Reuses a view from the pool when one is available; otherwise it creates one and
                // scales it once.
                KidsAnimListItem item = (KidsAnimListItem) viewCache.pop();
                if (item == null) {
                    ViewScaler scaler = ViewScaler.getInstance(owner.getContext());
                    item = new KidsAnimListItem(owner.getContext());
                    scaler.scaleView(item);
                }
                // The row sits at x 21 unscaled; index 3, for example, lands at y toPx(215).
                listLayout.addView(item, new AbsoluteLayout.LayoutParams(owner.toPx(171), owner.toPx(61), owner.toPx(21), itemTop(i)));
                viewCache.put(Integer.valueOf(i), item);
                item.setData(owner.data.items.get(i));
            }
        }
    }

    private void detachInvisibleItems(int scrollY) {
        for (int i = 0; i < owner.data.items.size(); ++i) {
            // Removes the views of rows that are not fully inside the window starting at scrollY.
            if (viewCache.contains(Integer.valueOf(i)) && !isItemInRange(i, scrollY)) {
                listLayout.removeView((View) viewCache.get(Integer.valueOf(i)));
                viewCache.remove(i);
            }
        }
    }

    final void moveFocus(int prev, int next) {
        // change scale of prev item
        if (owner.isSearchItem(next)) {
            // When moving onto the search row, the previous row keeps its selected look and size,
            // so the list still shows which entry is selected.
            if (isItemVisible(prev)) {
                updateItemState(prev, false, true);
            }
        } else {
            if (isItemVisible(prev)) {
                ViewPropertyAnimator.animate((View) viewCache.get(Integer.valueOf(prev)))
                        .scaleX(1).x(owner.toPx(21)).scaleY(1)
                        .setListener(new KidsAnimatorListener(owner, prev, false, false)).setDuration(300).start();
            }
        }
        // When leaving the search row for a row that is not the selected one, the still-enlarged
        // selected row must shrink too.
        if (owner.isSearchItem(prev) && !owner.isSearchItem(next) && next != owner.selectIndex && isItemVisible(owner.selectIndex)) {
            ViewPropertyAnimator.animate((View) viewCache.get(Integer.valueOf(owner.selectIndex)))
                    .scaleX(1).x(owner.toPx(21)).scaleY(1)
                    .setListener(new KidsAnimatorListener(owner, owner.selectIndex, false, false)).setDuration(300).start();
        }
        // animate the list if the next item is invisible
        if (!isItemVisible(next)) {
            // Keeps the offset from before paging for the detach pass below.
            int offset = scrollOffset;
            if (prev < next) {
                scrollOffset += owner.toPx(552);
            } else {
                scrollOffset -= owner.toPx(552);
            }

            if (scrollOffset < 0) {
                scrollOffset = 0;
            }

            // Example with 20 rows, in unscaled units: contentHeight is 1388. Paging down from 552
            // gives 1104, which is past 1388 - 560 = 828, so the offset clamps to 828 and the last
            // row ends at the window bottom.
            if (contentHeight < scrollOffset + owner.toPx(560)) {
                scrollOffset = contentHeight - owner.toPx(560);
            }

            detachInvisibleItems(offset);
            attachVisibleItems(scrollOffset);

            AbsoluteLayout.LayoutParams lp = (AbsoluteLayout.LayoutParams) listLayout.getLayoutParams();
            int prevY = lp.y;
            lp.y = -scrollOffset;
            listLayout.setLayoutParams(lp);
            // The layer is placed at its new y, then animated from the offset prevY + scrollOffset
            // (old y minus new y) back to zero, so it slides.
            TranslateAnimation translate = new TranslateAnimation(0, 0, prevY + scrollOffset, 0);
            translate.setDuration(300);
            listLayout.startAnimation(translate);
        }
        // change scale of next item
        if (owner.isSearchItem(next)) {
            // Focusing the search row moves only the cursor, and its animation listener gets
            // fromSelected false.
            owner.focusIndex = next;
            ViewPropertyAnimator.animate((View) viewCache.get(Integer.valueOf(next)))
                    .scaleX(1.11f).x(owner.toPx(31)).scaleY(1.11f)
                    .setListener(new KidsAnimatorListener(owner, next, owner.hasFocus, false)).setDuration(300).start();
        } else {
            // A normal row becomes both focused and selected; its highlight appears at the end of
            // the grow animation, and only if the view had focus (hasFocus).
            owner.selectIndex = owner.focusIndex = next;
            ViewPropertyAnimator.animate((View) viewCache.get(Integer.valueOf(next)))
                    .scaleX(1.11f).x(owner.toPx(31)).scaleY(1.11f)
                    .setListener(new KidsAnimatorListener(owner, next, owner.hasFocus, true)).setDuration(300).start();
        }
        owner.updateFocusIndicator();
        if (owner.callBack != null) {
            // Reports 3 when moving down and 1 otherwise, including when prev equals next.
            owner.callBack.onTagSelected(prev < next ? 3 : 1, false, null);
        }
    }

    final int itemTop(int index) {
        // Index 2 gives toPx(146).
        return owner.toPx(index * 69 + 8);
    }

    void initLayout() {
        listLayout = new AbsoluteLayout(owner.getContext());
        // The total height is scaled once as a whole rather than as a sum of scaled rows.
        contentHeight = owner.data.items.size() * 69 + 8;
        contentHeight = owner.toPx(contentHeight);
        owner.contentLayout.addView(listLayout, new AbsoluteLayout.LayoutParams
                (owner.toPx(300), contentHeight, 0, 0));
        attachVisibleItems(scrollOffset);
    }

    void updateItemState(int position, boolean scaleSmall, boolean moveAbove) {
        // The first flag is passed to setFocusState as focused and the second as selected. A row
        // that has no view is skipped.
        KidsAnimListItem item = (KidsAnimListItem) viewCache.get(Integer.valueOf(position));
        if (item != null) {
            item.setFocusState(scaleSmall, moveAbove);
        }
    }

    void setFocusState(boolean state) {
        owner.hasFocus = state;
        KidsAnimListItem item = (KidsAnimListItem) viewCache.get(Integer.valueOf(owner.focusIndex));
        if (item != null) {
            // The search row never shows the selected look here. The focus frame is shown or
            // hidden only when the focused row currently has a view.
            item.setFocusState(state, !owner.isSearchItem(owner.focusIndex));
            if (state) {
                owner.focusImage.setVisibility(View.VISIBLE);
            } else {
                owner.focusImage.setVisibility(View.INVISIBLE);
            }
        }
    }

    boolean isItemVisible(int index) {
        int top = itemTop(index);
        int bottom = top + owner.toPx(61);
        // With offset 0, row 7 spans 491 to 552 and is visible, while row 8 starts at 560 and is
        // not.
        return scrollOffset <= top && bottom <= scrollOffset + owner.toPx(560);
    }

    boolean isItemInRange(int index, int scrollY) {
        int top = itemTop(index);
        int bottom = top + owner.toPx(61);
        // The same test as isItemVisible, but against any given offset instead of the current one.
        return scrollY <= top && bottom <= scrollY + owner.toPx(560);
    }

    final int getItemY(int index) {
        // Converts a row top into the owner's coordinates by removing the scroll and adding the 95
        // offset of contentLayout.
        return itemTop(index) - scrollOffset + owner.toPx(95);
    }
}
