/*
 * Builds a row of four RecommendPoster slots from DataManager's recommend page, with a
 * PosterFocusView indicator that follows the focused poster. populateItems fills itemViews and
 * voiceData in matching slot order, and initViews places the indicator over slot 0 before scaling
 * the whole tree. D-pad left and right move focus one slot, swap the highlights, animate the
 * indicator and notify positionListener. The center key and voice matches run onItemClick, which
 * sends a PageInfo message to mainHandler.
 */
package com.quadarix.baseView;

import android.content.Context;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.TranslateAnimation;
import android.widget.RelativeLayout;

import com.quadarix.baseCtrl.RecommendPoster;
import com.quadarix.baseCtrl.common.PosterFocusView;
import com.quadarix.helper.DataManager;
import com.quadarix.helper.LogReporter;
import com.quadarix.helper.ViewScaler;
import com.quadarix.model.CheckableItem;
import com.quadarix.model.EmptyPageItem;
import com.quadarix.model.PageInfo;

import java.util.ArrayList;

public class PosterRowLayout extends AbstractFocusLayout {
	/**
	 * startMargin is a running x cursor that populateItems advances for each slot, so refreshItems
	 * resets it to 91 before rebuilding.
	 */
	private int startMargin = 91, itemSpacing = 8;
	private ArrayList dataItems;
    final String tag = getClass().getName();
    private RelativeLayout contentLayout;
    private PositionListener positionListener;
    private boolean dirty = false;
    /**
     * Offset of the indicator from a poster's top-left corner, in design pixels before scaling.
     */
    private int focusOffsetX = 36;
    private int focusOffsetY = 37;

    public PosterRowLayout(Context context) {
        super(context);
        initViews();
    }

    private void populateItems() {
        dataItems = DataManager.getInstance().getRecommendPage().items;
        CheckableItem checkableItem = DataManager.getInstance().getCheckableItem();
        // Number of available data items; slots at or beyond it get empty posters.
        int index = dataItems.size();

        voiceData.clear();
        RecommendPoster poster;
        // Always creates exactly four slots; for example, with two data items, slots 2 and 3 are
        // bound to null.
        for (int i = 0; i < 4; i++) {
        	ViewGroup row;
            if (i < index) {
            	// 第一个位置在选中时显示 checkableItem
            	if(i == 0 && checkableItem != null && checkableItem.selected){
            		poster = new RecommendPoster(getContext());
            		poster.bindMapItem(checkableItem);
            		voiceData.add(checkableItem.id);
            	}
            	else {
	                EmptyPageItem item = (EmptyPageItem) dataItems.get(i);
	                voiceData.add(item.keyword);
	                poster = new RecommendPoster(getContext());
	                poster.bind(item);
            	}
            } else {
            	// The empty key keeps voiceData aligned with itemViews.
            	voiceData.add("");
            	poster = new RecommendPoster(getContext());
                poster.bind(null);
            }
            // Boxes are 332 wide but step by 244+8=252, so leftMargin runs 47, 299, 551, 803 for
            // slots 0 to 3.
            RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(332, 464);
            params.topMargin = 8;
            params.leftMargin = startMargin - 44;
            startMargin += 244 + itemSpacing;
            poster.setLayoutParams(params);
            row = poster;
            contentLayout.addView(row);
            itemViews.add(row);
        }
    }

    public void initViews() {
        contentLayout = new RelativeLayout(getContext());
        contentLayout.setClipChildren(false);
        contentLayout.setLayoutParams(new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.MATCH_PARENT));

        populateItems();
        this.addView(contentLayout);

        // Relies on populateItems having created slot 0, which it always does.
        RelativeLayout.LayoutParams layoutParamsMeasure = (RelativeLayout.LayoutParams) itemViews.get(0).getLayoutParams();
        focusView = new PosterFocusView(getContext());
        RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(261, 388);
        // Places the indicator over slot 0 at 47+36=83 and 8+37=45 design pixels.
        params.leftMargin = layoutParamsMeasure.leftMargin + focusOffsetX;
        params.topMargin = layoutParamsMeasure.topMargin + focusOffsetY;
        focusView.setLayoutParams(params);
        focusView.setVisibility(View.INVISIBLE);
        this.addView(focusView);

        // Runs after every child is added, so all design-pixel params are scaled in one pass.
        screenScale.scaleView(this);
    }

    @Override
    protected void moveFocus(int direction) {
    	RelativeLayout.LayoutParams toParams;
        if (focusIndex == -1) {
            focusIndex = 0;
        }
        int from = focusIndex;

        if (direction == View.FOCUS_LEFT) {
            // Focus arriving leftward, from the right, lands on the last slot and focus arriving
            // rightward lands on the first, while up keeps the current slot.
            focusIndex = itemViews.size() - 1;
        }
        if (direction == View.FOCUS_RIGHT) {
            focusIndex = 0;
        }

        focusView.setVisibility(View.VISIBLE);
        toParams = (RelativeLayout.LayoutParams) focusView.getLayoutParams();

        View to = itemViews.get(focusIndex);

        // Repeats the slot formula in design pixels; for example, index 2 gives 2*252+47+36=587
        // before scaling.
        toParams.leftMargin = ViewScaler.scaleUniform(focusIndex * 252 + 47 + focusOffsetX);
        toParams.topMargin = ViewScaler.scaleUniform(focusOffsetY + 8);
        focusView.setLayoutParams(toParams);
    }
    @Override
    protected void onFocusIndexChanged(int from, int to){
        moveFocusIndicator(to);
    }

    public void refreshItems(boolean isFirag) {
        dataItems = DataManager.getInstance().getRecommendPage().items;
        // An empty new page leaves the existing posters in place.
        if (contentLayout != null && dataItems.size() > 0) {
            itemViews.clear();
            startMargin = 91;
            contentLayout.removeAllViewsInLayout();
            populateItems();
            // Only contentLayout is scaled, because the indicator was already scaled in initViews.
            ViewScaler.getInstance(getContext()).scaleView(contentLayout);
            requestLayout();

            // Direction 0 matches none of the moveFocus directions, so the current slot is simply
            // highlighted again.
            if(hasFocus)
            requestFocus(0, null);
        }
    }

    public void moveFocusIndicator(int to) {
        View toView = itemViews.get(to);
        // Uses the laid-out position of the poster, so it needs a completed layout pass.
        float toX =  toView.getLeft() + ViewScaler.scaleUniform(focusOffsetX);
		float toY =  toView.getTop() + ViewScaler.scaleUniform(focusOffsetY);
    	float fromX;

        RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) focusView.getLayoutParams();
        // fromX is the old left minus the new left; for example, moving from 83 to 335 gives -252,
        // and the 50 ms animation slides the indicator from its old spot to its new one.
        fromX = params.leftMargin - toX;
        params.leftMargin = (int) toX;
        params.topMargin = (int) toY;

        TranslateAnimation ta = new TranslateAnimation(fromX, 0, 0, 0);
        ta.setDuration(50);
        focusView.setLayoutParams(params);
        focusView.startAnimation(ta);
    }

    @Override
    protected boolean onItemClick() {
    	PageInfo playParam= new PageInfo();
		CheckableItem ci = DataManager.getInstance().getCheckableItem();
		playParam.language = "otherswatch";
	// The checkable slot sends message 38; any other slot sends message 4 with the cover and title
	// of the data item at the same index.
	if(ci != null && ci.selected && focusIndex == 0 ){
    		if (mainHandler != null) {
    			mainHandler.sendMessage(mainHandler.obtainMessage(38, playParam));
    		}
    	}
    	else{
    		playParam.cover = ((EmptyPageItem) dataItems.get(focusIndex)).linkValue;
    		playParam.title = ((EmptyPageItem) dataItems.get(focusIndex)).title;
    		if (mainHandler != null) {
    			mainHandler.sendMessage(mainHandler.obtainMessage(4, playParam));
    		}
    	}
        // The entry is reported even when no handler is set.
        LogReporter.getInstance().reportHomeEnter(3, focusIndex);
        return true;
    }

    @Override
    public boolean dispatchKeyEvent(KeyEvent event) {
        // Key events are swallowed while a scroll is still running.
        if (this.isScrolling()) {
            return true;
        }
        // Any key cancels a voice click that is still pending.
        this.removeCallbacks(scrollRunnable);
        boolean handled = false;
        int from = this.focusIndex;
        // Only key-down events at an inner slot are handled; a key at either end returns false, so
        // the event is not consumed here.
        if (event.getKeyCode() == KeyEvent.KEYCODE_DPAD_RIGHT && event.getAction() == KeyEvent.ACTION_DOWN && this.focusIndex + 1 < itemViews.size()) {
            ++this.focusIndex;
            setItemFocus(false, itemViews.get(from));
            setItemFocus(true, itemViews.get(this.focusIndex));
            moveFocusIndicator(this.focusIndex);
            // The listener hears true once focus passes slot 1 and false once it returns below
            // slot 2.
            if (this.focusIndex > 1 && null != this.positionListener) {
                this.positionListener.onPositionChanged(true);
            }
            handled = true;
        } else if (event.getKeyCode() == KeyEvent.KEYCODE_DPAD_LEFT && event.getAction() == KeyEvent.ACTION_DOWN && this.focusIndex - 1 > -1) {
            --this.focusIndex;
            setItemFocus(false, itemViews.get(from));
            setItemFocus(true, itemViews.get(this.focusIndex));
            moveFocusIndicator(this.focusIndex);
            if (this.focusIndex < 2 && null != this.positionListener) {
                this.positionListener.onPositionChanged(false);
            }
            handled = true;
        } else if (event.getKeyCode() == KeyEvent.KEYCODE_DPAD_CENTER && event.getAction() == KeyEvent.ACTION_DOWN && dataItems.size() > this.focusIndex) {
            handled = onItemClick();
        }
        return handled;
    }

    @Override
    protected void onLayout(boolean changed, int left, int top, int right, int bottom) {
        // Each visible child is placed at its scaled margins with its measured size.
        final int count = getChildCount();

        for (int j = 0; j < count; j++) {
            final View child = getChildAt(j);
            if (child.getVisibility() != View.GONE) {
                final RelativeLayout.LayoutParams lp = (RelativeLayout.LayoutParams) child.getLayoutParams();
                final int childTop = lp.topMargin;
                final int childLeft = lp.leftMargin;

                child.layout(childLeft, childTop, childLeft + child.getMeasuredWidth(), childTop + child.getMeasuredHeight());
            }
        }
    }

    public void setPositionListener(PositionListener mPositionListener) {
        this.positionListener = mPositionListener;
    }

}
