/*
 * Lays out one view per adapter entry in a vertical column inside a tall container, with an image
 * highlight that slides over the selected entry. moveNext, movePrevious and setDirectSelection
 * each raise locked, tell the selection callback that the old entry lost focus, change selection
 * and animate the highlight; SelectionSettleListener then styles the new entry and clears locked.
 * When selection reaches a page boundary of 8 the container scrolls too, and while that runs
 * animating is set and further moves do nothing. setAdapter must come before any move, because the
 * moves read the adapter and the item list.
 */
package com.quadarix.baseView.variety;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.AbsoluteLayout;
import android.widget.BaseAdapter;
import android.widget.ImageView;

import com.quadarix.helper.ViewScaler;
import com.nineoldandroids.animation.Animator;
import com.nineoldandroids.view.ViewPropertyAnimator;
import com.dralavan.moa.R;

import java.util.ArrayList;
import java.util.List;

public class SectionListView extends AbsoluteLayout{

    private int marginTop = 23;
    private int marginLeft = 15;
    private int gap = 1;

    private float scale = 1.0F;

    /**
     * Item views in adapter order; the list index is the same index that selection uses.
     */
    List itemViews = new ArrayList();
    /**
     * The vertical distance per item used by the highlight and page-scroll animations; applyScale
     * recomputes it.
     */
    int itemStride = 62;

    /**
     * Created on each populate and placed in the item container, so it scrolls together with the
     * items.
     */
    ImageView highlight;
    AbsoluteLayout itemContainer;

    /**
     * Raised by every move request and cleared only by the animation-end listeners; getLock
     * exposes it.
     */
    boolean locked;
    BaseAdapter adapter;

    /**
     * True while a page scroll of the container runs; SectionForwardListener,
     * SectionBackwardListener and SectionDirectListener set and clear it.
     */
    boolean animating;

    // transition bool
    boolean moving = false;

    //about the scroll container
    int startIndex = 0;
    int selection = 0;

    ArrowChangeListener arrowListener;
    SelectionCallback selectionListener;
    /**
     * A single shared instance serves every highlight slide.
     */
    Animator.AnimatorListener scrollListener = new SelectionSettleListener(this);

    public View getItemView(int index) {
        // Throws IndexOutOfBoundsException for an index outside the populated items.
        return (View)itemViews.get(index);
    }

    public SectionListView(Context context, AttributeSet attrs) {
        super(context, attrs);
        applyScale();
    }

    public SectionListView(Context context) {
        super(context);
        applyScale();
    }

    void applyScale() {
        // At scale 1.5 this gives a stride of 93, marginTop 34, marginLeft 22 and gap 1, each
        // truncated by the int cast.
        itemStride = (int)(62.0F * ViewScaler.scale);
        marginTop = (int)(23.0F * ViewScaler.scale);
        marginLeft = (int)(15.0F * ViewScaler.scale);
        gap = (int)(1.0F * ViewScaler.scale);
    }

    void populate(int width, int height) {
        // With no entries nothing is built, which leaves no items and no highlight.
        if(adapter.getCount() == 0) return;

        itemContainer = new AbsoluteLayout(getContext());
        highlight = new ImageView(getContext());
        // A fixed 212 by 108 pixels placed at (-15, -23), so it overhangs the first item's
        // top-left corner.
        LayoutParams p = new AbsoluteLayout.LayoutParams(212, 108, -15, -23);
        highlight.setLayoutParams(p);
        highlight.setImageDrawable(getResources().getDrawable(R.drawable.bg_episode_right));
        highlight.setVisibility(View.INVISIBLE);

        // The two-million-pixel height lets every stacked item lie inside the container, however
        // many there are.
        addView(itemContainer, width, 2000000);
        // Added before the items, so the items are drawn above the highlight.
        itemContainer.addView(highlight);
        for(int i=0; i<adapter.getCount(); i++) {
            View newItem = adapter.getView(i, null, this);
            newItem.setBackgroundResource(R.drawable.bg_section_normal2);
            itemContainer.addView(newItem, width, height);

            itemViews.add(newItem);
            // Item 0 sits at 0, item 1 at 61 and item 2 at 123, so each step after the first is 62
            // unscaled pixels.
            setItemY(newItem, i * 62 - (i==0 ? 0 : 1));
        }

        // Styles item 0 as selected, because setAdapter reset selection to 0.
        notifySelected();
    }

    void setItemY(View child, int position) {
        // The child must already carry AbsoluteLayout params, which adding it with a width and
        // height gives it.
        LayoutParams layoutParams = (LayoutParams)child.getLayoutParams();
        layoutParams.y = position;
        child.setLayoutParams(layoutParams);
    }

    public void setAdapter(BaseAdapter adapter, int w, int h) {
        this.adapter = adapter;
        // Clears the old children and items before rebuilding, so a second call replaces the items
        // instead of appending.
        removeAllViews();
        itemViews.clear();
        startIndex = 0;
        selection = 0;

        populate(w, h);
    }

    public void moveNext() {
        locked = true;
        // Does nothing at the last item or while a page scroll runs, even though locked has
        // already been raised.
        if (selection + 1 != adapter.getCount() && !this.animating) {
            moving = true;
            View currentView = getItemView(selection);

            if (this.selectionListener != null) {
                this.selectionListener.onFocusLost(currentView);
            }
            selection++;

            if(this.selectionListener != null) {
                // Runs only when a callback is set. With a stride of 62, moving to item 3 slides
                // the highlight to 185.
                ViewPropertyAnimator.animate(highlight).translationY(itemStride * selection - gap).setListener(this.scrollListener);
            }
            // the container scrolls by pages of 8 sections
            if(selection % 8 == 0) {
                // Going from 7 to 8 with a stride of 62 moves the container to -496, which puts
                // item 8 at the top.
                ViewPropertyAnimator.animate(itemContainer).translationY(-selection * itemStride).setListener(new SectionForwardListener(this));
            }
        }
    }

    public void notifySelected() {
        View current = getItemView(selection);
        if(selectionListener != null) selectionListener.onFocusGained(current);
    }

    public void notifyDeselected() {
        View current = getItemView(selection);
        if(selectionListener != null) selectionListener.onFocusLost(current);
    }

    public void movePrevious() {
        locked = true;
        if(selection != 0 && !this.animating) {
            moving = true;
            View currentView = getItemView(selection);

            if (this.selectionListener != null) {
                this.selectionListener.onFocusLost(currentView);
            }
            selection--;

            if (this.selectionListener != null) {
                ViewPropertyAnimator.animate(highlight).translationY(itemStride * (selection) - gap).setListener(scrollListener);
            }

            // True only when stepping back from the first item of a page, for example from 8 to 7
            // or from 16 to 15.
            if ((selection + 1) % 8 == 0) {
                // Selection 15 gives 8 and scrolls to minus 8 strides; selection 7 clamps to 0,
                // back at the top.
                int bottomIndex = (selection - 7) > 0 ? (selection - 7) : 0;
                ViewPropertyAnimator.animate(itemContainer).translationY(-bottomIndex * itemStride).setListener(new SectionBackwardListener(this));
            }
        }
    }

    public boolean getLock() {
        return locked;
    }

    public int getSelection() {
        return selection;
    }

    public View getSelectionView() {
        return getItemView(selection);
    }

    public void setArrowChange(ArrowChangeListener arrowChange) {
        this.arrowListener = arrowChange;
    }

    public void setDirectSelection(int index) {
        locked = true;
        if(this.animating) return;

        moving = true;

        // Only the current selection is checked here; the new index is taken as given, so callers
        // must keep it within the adapter count.
        if(this.itemViews.size() > this.selection) {
            View currentView = getItemView(this.selection);

            if (this.selectionListener != null) {
                this.selectionListener.onFocusLost(currentView);
            }

            this.selection = index;

            if (this.selectionListener != null) {
                ViewPropertyAnimator.animate(highlight).translationY(itemStride * (this.selection) - gap).setListener(this.scrollListener);
            }

            if (this.selection != 0 && this.selection % 8 == 0) {
                int bottomIndex;
                // With 20 items and index 16, 4 remain, so the container moves to minus 4 strides;
                // with 30 items and index 8 it moves to minus 8 strides.
                if (adapter.getCount() - selection <= 8)
                    bottomIndex = adapter.getCount() - this.selection;
                else
                    bottomIndex = 8;
                ViewPropertyAnimator.animate(this.itemContainer).translationY(-(bottomIndex) * itemStride).setListener(new SectionDirectListener(this));
            }
        }
    }

    public void setIsAnimationing(boolean isMoving) {
        // Writes only moving and leaves animating and locked as they are.
        this.moving = isMoving;
    }

    public void setSelection(int i) {
        // Moves at most one step toward i per call, so from 2 with i = 5 selection becomes 3.
        if(i < selection) {
            movePrevious();
        }
        if(i > selection) {
            moveNext();
        }
    }

    public void setSelectionChange(SelectionCallback l) {
        this.selectionListener = l;
    }

    public void setVisible(boolean isVisible) {
        // highlight exists only after populate has built items.
        if(isVisible)
            this.highlight.setVisibility(VISIBLE);
        else
            this.highlight.setVisibility(INVISIBLE);
    }
}
